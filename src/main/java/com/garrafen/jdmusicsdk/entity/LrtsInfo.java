/*
 * Mutable bean for one chapter: id, name, path and the owning book's name, all Strings, with no
 * logic.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 懒人听书的一个章节，MusicCastUtils.parseLrtsInfos2EglSongs转换为EglSong
 */
public class LrtsInfo {
    private String id;
    private String name;
    private String path;
    /**
     * Carries the book name on each chapter, so one LrtsInfo is usable without its LrtsBookInfor.
     */
    private String bookName;

    public LrtsInfo() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
