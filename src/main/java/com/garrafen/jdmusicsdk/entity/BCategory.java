/*
 * Parcelable menu node holding ids, names, display options, navigation fields and one optional
 * attached object, ext1. setExt1 records whether ext1 is Serializable or Parcelable, together with
 * its class name. writeToParcel writes every field in a fixed order, then writes ext1 according to
 * that type. The private Parcel constructor reads back in exactly the same order and uses the
 * stored class name to find a class loader for a Parcelable ext1. Equality and hash code depend on
 * id alone.
 */
package com.garrafen.jdmusicsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BCategory implements Parcelable {
    public interface NextType {
        /**
         * 一级分类
         */
        int Category = 1;
        /**
         * 歌曲列表分类，如歌单，专辑，排行榜等
         */
        int SongList = 2;
        /**
         * 单一歌曲类型
         */
        int Song = 3;
        /**
         * 播放歌单
         */
        int PlaySongList = 4;

        /**
         * 播放歌曲
         */
        int PlaySong = 5;
    }

    /**
     * These are compile-time constants, which is what lets them serve as switch case labels when
     * reading and writing ext1.
     */
    private final int TypeNull = 0;
    private final int TypeParcelable = 1;
    private final int TypeSerializeable = 2;
    /**
     * NULL:0
     * PARCELABLE:1
     * SERIALIZEABLE:2
     */
    private int type = TypeNull;
    /**
     * ext1的类名
     */
    private String className = "";
    /**
     * 列表是否显示序号
     */
    private boolean isShowIndexNum = true;
    /**
     * 列表显示的图片
     */
    private String imagePath;
    /**
     * 附带的数据，可以为实现Parcelable或者Serializeable的类
     */
    private Object ext1;


    /**
     * 当前所在level几级菜单
     */
    private int nextlevel = 1;

    /**
     * 跳转类型，见NextType
     */
    private int nextType = 0;
    /**
     * 歌曲列表类型
     */
    private int songListType;

    public int getNextlevel() {
        return nextlevel;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    public int getNextType() {
        return nextType;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public int getSongListType() {
        return songListType;
    }

    public void setSongListType(int songListType) {
        this.songListType = songListType;
    }

    private String groupName;
    private String id;
    private String name;


    private String groupID;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public BCategory() {
    }

    /**
     * The read order must mirror writeToParcel field for field; a single reordering on either side
     * shifts every value that follows. The boolean travels as an int, 1 or 0.
     */
    private BCategory(Parcel parcel) {
        setGroupName(parcel.readString());
        setId(parcel.readString());
        setName(parcel.readString());
        nextlevel = parcel.readInt();
        isShowIndexNum = parcel.readInt() == 1 ? true : false;
        imagePath = parcel.readString();
        songListType = parcel.readInt();
        type = parcel.readInt();
        className = parcel.readString();
        nextType = parcel.readInt();
        setGroupID(parcel.readString());
        // If the named class cannot be loaded, the stack trace is printed and ext1 stays null.
        switch (type) {
            case TypeParcelable:
                try {
                    Class<?> aClass = Class.forName(className);
                    ext1 = parcel.readParcelable(aClass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case TypeSerializeable:
                ext1 = parcel.readSerializable();
                break;
            case TypeNull:
                break;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal objects hash alike; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories with null ids are equal to each other; names and every other field are
        // ignored.
        return obj instanceof BCategory
                && (id == null ? ((BCategory) obj).id == null : id.equals(((BCategory) obj).id));
    }

    public boolean isShowIndexNum() {
        return isShowIndexNum;
    }

    public void setShowIndexNum(boolean showIndexNum) {
        isShowIndexNum = showIndexNum;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    public Object getExt1() {
        return ext1;
    }

    /**
     * Serializable is tested first, so an object implementing both interfaces takes the serialized
     * path. Example: an ArrayList gives type 2. Any other object, or null, resets type to 0 with
     * an empty class name, and writeToParcel then leaves it out.
     */
    public void setExt1(Object ext1) {
        this.ext1 = ext1;
        if (ext1 instanceof Serializable) {
            type = TypeSerializeable;
            className = ext1.getClass().getName();
        } else if (ext1 instanceof Parcelable) {
            type = TypeParcelable;
            // the class name is needed to find the class loader when reading back from a parcel
            className = ext1.getClass().getName();
        } else {
            type = TypeNull;
            className = "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getGroupName());
        out.writeString(getId());
        out.writeString(getName());
        out.writeInt(nextlevel);
        out.writeInt(isShowIndexNum ? 1 : 0);
        out.writeString(imagePath);
        out.writeInt(songListType);
        out.writeInt(type);
        out.writeString(className);
        out.writeInt(nextType);
        out.writeString(getGroupID());
        switch (type) {
            case TypeParcelable:
                // The class name written above lets the constructor pick the right class loader
                // when it reads this back.
                out.writeParcelable((Parcelable) ext1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            case TypeSerializeable:
                out.writeSerializable((Serializable) ext1);
                break;
            case TypeNull:
            default:
                break;
        }
    }

    /**
     * The framework uses this factory to rebuild instances through the private Parcel constructor.
     */
    public static final Creator<BCategory> CREATOR = new Creator<BCategory>() {

        @Override
        public BCategory createFromParcel(Parcel in) {
            return new BCategory(in);
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }

    };

    @Override
    public String toString() {
        return "BCategory{" +
                "type=" + type +
                ", className='" + className + '\'' +
                ", isShowIndexNum=" + isShowIndexNum +
                ", imagePath='" + imagePath + '\'' +
                ", ext1=" + ext1 +
                ", groupID='" + groupID + '\'' +
                ", groupName='" + groupName + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nextlevel=" + nextlevel +
                ", nextType=" + nextType +
                ", songListType=" + songListType +
                '}';
    }
}
