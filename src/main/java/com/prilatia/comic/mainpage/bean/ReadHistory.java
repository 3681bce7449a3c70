/*
 * Records one reading-history entry per book: book id, chapter id and name, cover, book name,
 * latest chapter name, page, read time, user id and an online sync flag. It implements
 * ReadHistoryImpl so history table code can handle it by work id, read time and online state. The
 * tag methods the interface requires come from BaseBean.
 */
package com.prilatia.comic.mainpage.bean;

import com.prilatia.comic.base.BaseBean;

public class ReadHistory extends BaseBean implements ReadHistoryImpl {
    private String bookid;
    private int online;
    public String getBookid() {
        // Turns the literal text "null" into an empty string, so an id stored as the word null
        // reads back as no id; a real null still returns null.
        return "null".equals(bookid) ? "" : bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    private String readTime;


    public String getReadTime() {
        // Same guard as getBookid, but the fallback is "0", so a stored "null" reads as zero time.
        return "null".equals(readTime) ? "0" : readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    private String chapterid;
    private String chaptername;
    private String cover;
    private String last_update_chapter_name = "";
    public static final int TAG_BOOLEAN_REMOTE_BEAN = 0x09001;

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

    private String bookname;
    private int readPage = 0;
    /**
     * Defaults to an empty string rather than null until setUid is called.
     */
    private String uid = "";

    public int getReadPage() {
        return "null".equals("" + readPage) ? 0 : readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    @Override
    public String toString() {
        return "ReadHistory [bookid=" + bookid + ", readTime=" + readTime
                + ", chapterid=" + chapterid + ", chaptername=" + chaptername
                + ", cover=" + cover + ", last_update_chapter_name="
                + last_update_chapter_name + ", bookname=" + bookname
                + ", readPage=" + readPage + "]";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public int getOnline() {
        return online;
    }

    @Override
    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public String getWorkId() {
        // Maps the interface's work id onto the book id through getBookid, so the "null"-to-empty
        // rule applies here too.
        return getBookid();
    }
}
