/*
 * Request bean that addresses a scene audio by folder id and song id, plus the directory prefix.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 按id播放设备端情景模式音频，keyWord须与查询时的目录前缀一致
 */
public class PlaySceneMusicStyle {
    /**
     * Takes the value LocalSceneMusic.getFolderId returned for the folder to play.
     */
    private String folderId;
    private String songId;
    private String keyWord;

    public PlaySceneMusicStyle() {
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
