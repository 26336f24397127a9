/*
 * Parcelable song record with public fields. writeToParcel(Parcel) and readFromParcel must keep
 * the same field order, and the framework's writeToParcel and the private constructor both go
 * through these two methods. The transportable object is encoded behind an int tag: -1 for null, 0
 * for its toString text, 1 for Serializable, 2 for Parcelable preceded by its class name. Identity
 * rests on songId together with sourceType.
 */
package com.garrafen.jdmusicsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EglSong implements Parcelable {

    public EglSong() {
    }

    private EglSong(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is dropped, so both entry points produce identical bytes.
        writeToParcel(dest);
    }

    /**
     * Public overload for callers that write a song into a parcel without flags; readFromParcel is
     * the matching reader.
     */
    public void writeToParcel(Parcel dest) {
        dest.writeInt(sourceType);
        dest.writeString(songId);
        dest.writeString(Name);
        dest.writeString(Path);
        dest.writeString(lrcPath);

        dest.writeString(singer);
        dest.writeString(imgPath);
        dest.writeString(thumImgPath);
        dest.writeInt(isLocal);
        dest.writeInt(isDownloaded);
        dest.writeInt(isPlayed);

        dest.writeString(des);
        dest.writeString(publicTime);
        dest.writeString(albumId);
        dest.writeString(albumName);

        if (transportable != null) {
            // Serializable is tested first, so a String or boxed number gets tag 1, not 0; tag 0
            // covers only objects that are neither Serializable nor Parcelable.
            if (transportable instanceof Serializable) {
                dest.writeInt(1);
                dest.writeSerializable((Serializable) transportable);
            } else if (transportable instanceof Parcelable) {
                dest.writeInt(2);
                dest.writeString(transportable.getClass().getName());
                dest.writeParcelable((Parcelable) transportable, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                dest.writeInt(0);
                // Such an object comes back as its toString text, so after a round trip it is a
                // String and no longer the original type.
                dest.writeString(transportable.toString());
            }
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * Public so an existing instance can be refilled in place. Each read must match its write in
     * writeToParcel, with the three int flags read between the thumbnail path and the description.
     */
    public void readFromParcel(Parcel in) {
        sourceType = in.readInt();
        songId = in.readString();
        Name = in.readString();
        Path = in.readString();
        lrcPath = in.readString();

        singer = in.readString();
        imgPath = in.readString();
        thumImgPath = in.readString();
        isLocal = in.readInt();
        isDownloaded = in.readInt();
        isPlayed = in.readInt();

        des = in.readString();
        publicTime = in.readString();
        albumId = in.readString();
        albumName = in.readString();

        int transportableType = in.readInt();
        switch (transportableType) {
            case -1:
                break;
            case 0:
                transportable = in.readString();
                break;
            case 1:
                transportable = in.readSerializable();
                break;
            case 2:
                try {
                    // For tag 2 the class name is read first and used to find the class loader. If
                    // the class is missing, transportable stays as it was.
                    Class<?> aClass = Class.forName(in.readString());
                    transportable = in.readParcelable(aClass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final int ISLOCAL = 1;
    public static final int UNLOCAL = 2;

    public static final Creator<EglSong> CREATOR = new Creator<EglSong>() {

        @Override
        public EglSong createFromParcel(Parcel in) {
            return new EglSong(in);
        }

        @Override
        public EglSong[] newArray(int size) {
            return new EglSong[size];
        }

    };

    @Override
    public String toString() {
        return "Id:" + songId + "   Name:" + Name + "   Path:" + Path + "   singer:" + singer + "  sourceType" + sourceType + "  isLocal:" + isLocal + "  album_id"+albumId;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof EglSong) {
            EglSong eglSong = (EglSong) o;
            // A null songId makes a song unequal to every song, itself included. Otherwise songId
            // and sourceType must both match, and name, path and the other fields are ignored.
            if (songId != null && songId.equals(eglSong.songId) && sourceType == eglSong.sourceType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals. Example: songId "a" (hash 97) with sourceType 2
        // gives 31*(31*1+97)+2 = 3970. A null songId contributes -1.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((songId == null) ? -1 : songId.hashCode());
        result = prime * result + sourceType;
        return result;
    }


    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getThumImgPath() {
        return thumImgPath;
    }

    public void setThumImgPath(String thumImgPath) {
        this.thumImgPath = thumImgPath;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(int isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Object getTransportable() {
        return transportable;
    }

    /**
     * The runtime type stored here decides the parcel tag used in writeToParcel.
     */
    public void setTransportable(Object transportable) {
        this.transportable = transportable;
    }

    /**
     * 歌曲id
     */
    public String songId;
    /**
     * 歌曲名称
     */
    public String Name;
    /**
     * 歌曲本地路径
     */
    public String Path = "";
    /**
     * 歌词链接
     */
    public String lrcPath;

    /**
     * 音源类型
     */
    public int sourceType;
    /**
     * 专辑id
     */
    public String albumId;
    /**
     * 专辑名称
     */
    public String albumName;

    /**
     * 歌手
     */
    public String singer;
    /**
     * 专辑图
     */
    public String imgPath;
    /**
     * 缩略图
     */
    public String thumImgPath;
    /**
     * 是否是本地歌曲
     */
    public int isLocal;
    /**
     * 是否已下载
     */
    public int isDownloaded;
    /**
     * 已播放
     */
    public int isPlayed;
    /**
     * 描述
     */
    public String des;
    /**
     * 发布时间
     */
    public String publicTime;

    /**
     * 定制化数据,可以是单个基本数据类型，也可以是实现了parcelable或者serializeable的类
     * 其他类型以字符串形式传输
     */
    public Object transportable;
}
