/*
 * Holds one comic's reading position for one user as a plain bean: which book and chapter, the
 * page reached, display data for listing it (cover, names, latest chapter name), and flags stored
 * as given. The full constructor sets every field at once, while the empty one leaves fields at
 * null or zero for the setters to fill. Nothing here validates or converts values, and ids are
 * kept as text.
 */
package com.prilatia.comic.mainpage.model;

/**
 * Reading history of a comic for a user (greenDAO entity); status "1" marks a saved record.
 */
public class ReadHistorymodel {

    /**
     * Boxed Long so that it can be null on a record that has not yet been stored and given a key.
     */
    private Long id;
    private String bookid;
    private String chapterid;
    private String chaptername;
    private String cover;
    private String last_update_chapter_name;
    private String bookname;
    private int online;
    private int readPage;
    /**
     * Compared as text. A record built with the empty constructor has null here, so it is not
     * marked saved until a setter gives it "1".
     */
    private String status;
    private String readTime;
    private String uid;
    /**
     * Carries the same layout value that the server-side reading record sends as form.
     */
    private int islong;
    private String comic_first_chapter_num;

    /**
     * Assigns each argument to the field of the same name, in declaration order. Callers must pass
     * all fourteen values in exactly this order, because several neighbours share a type and a
     * swap (say bookid and chapterid) still compiles.
     */
    public ReadHistorymodel(Long id, String bookid, String chapterid, String chaptername,
            String cover, String last_update_chapter_name, String bookname, int online,
            int readPage, String status, String readTime, String uid, int islong,
            String comic_first_chapter_num) {
        this.id = id;
        this.bookid = bookid;
        this.chapterid = chapterid;
        this.chaptername = chaptername;
        this.cover = cover;
        this.last_update_chapter_name = last_update_chapter_name;
        this.bookname = bookname;
        this.online = online;
        this.readPage = readPage;
        this.status = status;
        this.readTime = readTime;
        this.uid = uid;
        this.islong = islong;
        this.comic_first_chapter_num = comic_first_chapter_num;
    }

    /**
     * Leaves every object field null and every int zero until the setters run.
     */
    public ReadHistorymodel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIslong() {
        return islong;
    }

    public void setIslong(int islong) {
        this.islong = islong;
    }

    public String getComic_first_chapter_num() {
        return comic_first_chapter_num;
    }

    public void setComic_first_chapter_num(String comic_first_chapter_num) {
        this.comic_first_chapter_num = comic_first_chapter_num;
    }
}
