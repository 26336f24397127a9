/*
 * Mutable bean for one book's details, every field a String, with no parsing or checks.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 懒人听书的书籍信息，字段名与json的key一致(bookDesription照原样拼写)
 */
public class LrtsBookInfor {
    private String bookName;
    private String bookAuthor;
    private String bookAnnouncer;
    /**
     * The getter and setter keep this spelling too, so the property name stays bookDesription.
     */
    private String bookDesription;
    private String bookPhoto;
    private String bookPlay;
    /**
     * Held as a String like the rest; nothing here converts it to a number.
     */
    private String bookSections;
    /**
     * A free String here, not a SongListType; this class maps nothing between them.
     */
    private String bookType;

    /**
     * Public no-argument constructor; every field is null until its setter runs.
     */
    public LrtsBookInfor() {
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookAnnouncer() {
        return bookAnnouncer;
    }

    public void setBookAnnouncer(String bookAnnouncer) {
        this.bookAnnouncer = bookAnnouncer;
    }

    public String getBookDesription() {
        return bookDesription;
    }

    public void setBookDesription(String bookDesription) {
        this.bookDesription = bookDesription;
    }

    public String getBookPhoto() {
        return bookPhoto;
    }

    public void setBookPhoto(String bookPhoto) {
        this.bookPhoto = bookPhoto;
    }

    public String getBookPlay() {
        return bookPlay;
    }

    public void setBookPlay(String bookPlay) {
        this.bookPlay = bookPlay;
    }

    public String getBookSections() {
        return bookSections;
    }

    public void setBookSections(String bookSections) {
        this.bookSections = bookSections;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
