/*
 * Request bean that addresses a scene audio by folder position and song position, plus the
 * directory prefix.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 按位置播放设备端情景模式音频，keyWord须与查询时的目录前缀一致
 */
public class PlaySceneMusicByIndex {
    /**
     * Position in the queried LocalSceneMusic list; an unset index is 0, the first position.
     */
    private int folderIndex;
    private int songIndex;
    private String keyWord;

    public PlaySceneMusicByIndex() {
    }

    public int getFolderIndex() {
        return folderIndex;
    }

    public void setFolderIndex(int folderIndex) {
        this.folderIndex = folderIndex;
    }

    public int getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
