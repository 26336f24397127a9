/*
 * Mutable holder pairing one folder id and name with the EglSong list it contains; it has no
 * logic.
 */
package com.garrafen.jdmusicsdk.entity;

import java.util.List;

/**
 * 设备端的一个情景模式文件夹及其音频，播放时用PlaySceneMusicStyle(folderId, songId)
 * 或PlaySceneMusicByIndex(文件夹和歌曲在列表中的位置)
 */
public class LocalSceneMusic {
    private String folderId;
    private String folderName;
    /**
     * Order matters: a song's position in this list is the songIndex that PlaySceneMusicByIndex
     * uses.
     */
    private List<EglSong> songs;

    public LocalSceneMusic() {
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<EglSong> getSongs() {
        return songs;
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show through getSongs.
     */
    public void setSongs(List<EglSong> songs) {
        this.songs = songs;
    }
}
