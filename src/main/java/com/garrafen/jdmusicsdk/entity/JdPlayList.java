/*
 * Mutable playlist bean holding an id, name, type id, md5 and its JdSong list. The fields are
 * public and are also reached through getters and setters, so both paths read and write the same
 * value.
 */
package com.garrafen.jdmusicsdk.entity;

import java.util.List;

/**
 * 设备的播放列表
 */
public class JdPlayList {

    public String song_list_id;

    public String song_list_name;

    /**
     * SongListType的id
     */
    public int song_list_type;

    public String md5;

    public List<JdSong> songs;

    public String getSong_list_id() {
        return song_list_id;
    }

    public void setSong_list_id(String song_list_id) {
        this.song_list_id = song_list_id;
    }

    public String getSong_list_name() {
        return song_list_name;
    }

    public void setSong_list_name(String song_list_name) {
        this.song_list_name = song_list_name;
    }

    public int getSong_list_type() {
        return song_list_type;
    }

    /**
     * Map this id with SongListType.valueOf(int); an id without a constant, such as 10, comes back
     * as Local.
     */
    public void setSong_list_type(int song_list_type) {
        this.song_list_type = song_list_type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<JdSong> getSongs() {
        return songs;
    }

    public void setSongs(List<JdSong> songs) {
        this.songs = songs;
    }
}
