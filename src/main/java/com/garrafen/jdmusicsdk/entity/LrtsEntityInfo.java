/*
 * Groups one book's details, its chapter list and a position in that list.
 */
package com.garrafen.jdmusicsdk.entity;

import java.util.List;

/**
 * 懒人听书：书籍信息、章节列表和当前章节位置
 */
public class LrtsEntityInfo {
    /**
     * Index into lrtsInfos; it is 0 until set, and nothing here checks it against the list size.
     */
    private int index;
    private LrtsBookInfor lrtsBookInfor;
    private List<LrtsInfo> lrtsInfos;

    public LrtsEntityInfo() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LrtsBookInfor getLrtsBookInfor() {
        return lrtsBookInfor;
    }

    public void setLrtsBookInfor(LrtsBookInfor lrtsBookInfor) {
        this.lrtsBookInfor = lrtsBookInfor;
    }

    public List<LrtsInfo> getLrtsInfos() {
        return lrtsInfos;
    }

    public void setLrtsInfos(List<LrtsInfo> lrtsInfos) {
        this.lrtsInfos = lrtsInfos;
    }
}
