/*
 * Holds one channel's fields (id, name, image path, song list type, default flag, songs string)
 * plus an arbitrary extra object, and carries them across Android parcels. setExt1 records how the
 * extra object can be written, as a type code and a class name. writeToParcel and readFromParcel
 * then switch on that code to pick matching write and read calls in the same order. Equality and
 * hashing depend only on id.
 */
package com.garrafen.jdmusicsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JDMusicChannel implements Parcelable {
    /**
     * Type codes written to the parcel ahead of the extra object. setExt1 sets them and both
     * parcel methods switch on them, so the numbers must stay in step with any parcel already
     * written.
     */
    private final int TypeNull = 0;
    private final int TypeParcelable = 1;
    private final int TypeSerializeable = 2;

    private int type = TypeNull;
    private String className = "";
    private String id;
    private String name;
    private int songListType;
    private int isDefault;
    private String songs;
    private String imagePath;
    private Object ext1;

    public JDMusicChannel() {
    }

    public String getSongs() {
        return songs;
    }

    public void setSongs(String songs) {
        this.songs = songs;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getSongListType() {
        return songListType;
    }

    public void setSongListType(int songListType) {
        this.songListType = songListType;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals, so two channels with the same id but different names hash
        // alike; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JDMusicChannel)) {
            return false;
        }
        String otherId = ((JDMusicChannel) obj).id;
        // Two null ids count as equal.
        return id == null ? otherId == null : id.equals(otherId);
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

    public void setExt1(Object ext1) {
        this.ext1 = ext1;
        // Serializable is tested first, so an object that is both Serializable and Parcelable is
        // treated as Serializable. A null or any other object resets the type to TypeNull and
        // clears className.
        if (ext1 instanceof Serializable) {
            this.type = TypeSerializeable;
            className = ext1.getClass().getName();
        } else if (ext1 instanceof Parcelable) {
            this.type = TypeParcelable;
            // the class name supplies the class loader when reading the parcelable back
            className = ext1.getClass().getName();
        } else {
            this.type = TypeNull;
            className = "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match readFromParcel exactly, since a parcel carries no field names:
        // the six plain fields, then the type code, the class name and the extra object.
        out.writeString(this.id);
        out.writeString(this.name);
        out.writeString(this.imagePath);
        out.writeInt(this.songListType);
        out.writeInt(this.isDefault);
        out.writeString(this.songs);
        out.writeInt(this.type);
        out.writeString(className);
        switch (type) {
            case TypeParcelable:
                out.writeParcelable((Parcelable) ext1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            case TypeSerializeable:
                out.writeSerializable((Serializable) ext1);
                // falls through: the string form is written as well
            case TypeNull:
            default:
                // For TypeNull the extra object is written as its toString text. After a round
                // trip, an ext1 that is neither Serializable nor Parcelable comes back as a
                // String, or as null if it was null.
                out.writeString(ext1 == null ? null : ext1.toString());
                break;
        }

    }

    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imagePath = in.readString();
        this.songListType = in.readInt();
        this.isDefault = in.readInt();
        this.songs = in.readString();
        this.type = in.readInt();
        className = in.readString();
        switch (type) {
            case TypeParcelable:
                try {
                    // Loads the class named in the parcel to get a class loader; if that fails,
                    // the stack trace is printed and ext1 keeps its earlier value.
                    ext1 = in.readParcelable(Class.forName(className).getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case TypeSerializeable:
                ext1 = in.readSerializable();
                in.readString(); // the string form writeToParcel adds after it
                break;
            case TypeNull:
            default:
                ext1 = in.readString();
                break;
        }
    }

    /**
     * Used by CREATOR; the new channel is filled entirely from the parcel.
     */
    private JDMusicChannel(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        return "JDMusicChannel{" +
                "TypeNull=" + TypeNull +
                ", TypeParcelable=" + TypeParcelable +
                ", TypeSerializeable=" + TypeSerializeable +
                ", type=" + type +
                ", className='" + className + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", ext1=" + ext1 +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", songListType=" + songListType +
                ", isDefault=" + isDefault +
                '}';
    }

    /**
     * Android uses this to rebuild channels from a parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<JDMusicChannel> CREATOR = new Creator<JDMusicChannel>() {
        @Override
        public JDMusicChannel createFromParcel(Parcel source) {
            return new JDMusicChannel(source);
        }

        @Override
        public JDMusicChannel[] newArray(int size) {
            return new JDMusicChannel[size];
        }
    };
}
