/*
 * Paging state made of a page index, a page size and an availability flag, which travels in
 * parcels. It can be changed through setters, or through an Editor that stages new values and
 * writes them back together on commit.
 */
package com.garrafen.jdmusicsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {
    /**
     * Defaults: paging off, the first page is 1, and each page holds 30 items.
     */
    private boolean availablePage = false;
    private int pageIndex = 1;// 当前页
    private int pageSize = 30;// 页大小，即每一页的歌曲数目

    public PageInfo() {
    }

    private PageInfo(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        // Reads in the same order writeToParcel writes: index, size, then the flag stored as 1 or
        // 0.
        this.availablePage = in.readInt() == 1 ? true : false;
    }

    public void setAvailablePage(boolean availablePage) {
        this.availablePage = availablePage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isAvailablePage() {
        return this.availablePage;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Each call takes a fresh snapshot of the current values, and nothing changes on this object
     * until commit.
     */
    public Editor edit() {
        return new Editor(this);
    }

    public class Editor {
        private int pageIndex;
        private int pageSize;
        private boolean availablePage;

        private PageInfo pageInfo;

        private Editor(PageInfo pageInfo) {
            this.pageIndex = pageInfo.pageIndex;
            this.pageSize = pageInfo.pageSize;
            this.availablePage = pageInfo.availablePage;
            this.pageInfo = pageInfo;
        }

        public Editor putPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Editor putPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Editor putAvailablePage(boolean availablePage) {
            this.availablePage = availablePage;
            return this;
        }

        /**
         * Writes all three staged values back to the same PageInfo and returns it. Edits abandoned
         * without commit are dropped, and a later commit from an older Editor overwrites any
         * setter changes made since its snapshot.
         */
        public PageInfo commit() {
            this.pageInfo.pageIndex = this.pageIndex;
            this.pageInfo.pageSize = this.pageSize;
            this.pageInfo.availablePage = this.availablePage;
            return this.pageInfo;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.pageIndex);
        out.writeInt(pageSize);
        out.writeInt(availablePage ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "availablePage=" + availablePage +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }

    public static final Parcelable.Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }

        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }
    };
}
