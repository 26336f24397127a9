/*
 * Mutable bean for one song's id, title, singer, image and url, all Strings; the getters return
 * exactly what the setters stored.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 咪咕音乐的一首歌，MusicCastUtils.parseMigu2EglSong转换为EglSong
 */
public class MiguInfo {
    /**
     * A String id; no numeric parsing or validation happens here.
     */
    private String songId;
    private String songName;
    private String singer;
    private String img;
    private String url;

    /**
     * No-argument constructor; every field is null until set.
     */
    public MiguInfo() {
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
