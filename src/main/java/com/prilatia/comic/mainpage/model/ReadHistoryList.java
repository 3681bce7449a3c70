/*
 * Serializable record of one reading-history entry. It holds book and chapter ids and names,
 * cover, latest chapter name, read time, page reached, user id, an id, a boolean named bo and an
 * int named islong. It has a no-argument constructor, one that sets every field, and plain
 * accessors.
 */
package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

public class ReadHistoryList implements Serializable{

    private int readPage;
    private String bookid;
    /**
     * readTime is an unparsed String, and nothing here checks its format.
     */
    private String readTime;
    private String chapterid;
    private String chaptername;
    private String cover;
    private String last_update_chapter_name;
    private String bookname;
    private String uid;
    /**
     * Read through getBo and written through setBo, not through an isBo accessor.
     */
    private boolean bo;
    /**
     * A boxed Long, so it is null until set, and unboxing getId() into a long then throws
     * NullPointerException.
     */
    private Long id;

    public int getIslong() {
        return islong;
    }

    public void setIslong(int islong) {
        this.islong = islong;
    }

    /**
     * Declared after its accessors; it is an ordinary int field that defaults to 0.
     */
    private int islong;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ReadHistoryList() {
    }

    @Override
    public String toString() {
        // Leaves out id and islong, so records that differ only in those fields print the same.
        return "ReadHistoryList{" +
            "bo=" + bo +
            ", bookid='" + bookid + '\'' +
            ", readTime='" + readTime + '\'' +
            ", chapterid='" + chapterid + '\'' +
            ", chaptername='" + chaptername + '\'' +
            ", cover='" + cover + '\'' +
            ", last_update_chapter_name='" + last_update_chapter_name + '\'' +
            ", bookname='" + bookname + '\'' +
            ", readPage=" + readPage +
            ", uid='" + uid + '\'' +
            '}';
    }

    /**
     * Parameter order differs from field order: bo and id come first, and readPage, islong and uid
     * come last. The seven Strings from bookid to bookname sit next to each other, so swapped
     * arguments among them still compile.
     */
    public ReadHistoryList(boolean bo, Long id, String bookid, String readTime, String chapterid,
        String chaptername, String cover, String last_update_chapter_name, String bookname,
        int readPage, int islong, String uid) {
        this.bo = bo;
        this.id = id;
        this.bookid = bookid;
        this.readTime = readTime;
        this.chapterid = chapterid;
        this.chaptername = chaptername;
        this.cover = cover;
        this.last_update_chapter_name = last_update_chapter_name;
        this.bookname = bookname;
        this.readPage = readPage;
        this.islong = islong;
        this.uid = uid;
    }

    public boolean getBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLast_update_chapter_name() {
        return last_update_chapter_name;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.last_update_chapter_name = last_update_chapter_name;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
