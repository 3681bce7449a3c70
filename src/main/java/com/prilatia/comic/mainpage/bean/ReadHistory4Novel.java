/*
 * Records where a novel was last read: its id, name and cover, the latest and current volume and
 * chapter names, a read time, a progress value against a total length, and an online flag. Every
 * field is set through its own setter, and none of them depends on another.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * A novel reading record, shown through ReadHistoryAbstract (type "1").
 */
public class ReadHistory4Novel {

    /**
     * The novel id is kept as text.
     */
    private String novel_id;
    private String novel_name;
    private String cover;
    /**
     * Kept as text; it is not parsed here, so ordering records by it depends on the format the
     * writer used.
     */
    private String readTime;
    private String last_update_chapter_name;
    private String volume_name;
    private String chapter_name;
    /**
     * Not checked against totle_length; nothing here keeps it between 0 and the total.
     */
    private int read_progress;
    /**
     * Defaults to 0, so a percentage such as read_progress * 100 / totle_length must first check
     * for 0; for example 30 of 120 gives 25, but 30 of 0 throws ArithmeticException.
     */
    private int totle_length;
    /**
     * An int flag that defaults to 0 when it is never set.
     */
    private int online;

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public String getNovel_name() {
        return novel_name;
    }

    public void setNovel_name(String novel_name) {
        this.novel_name = novel_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getLast_update_chapter_name() {
        return last_update_chapter_name;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.last_update_chapter_name = last_update_chapter_name;
    }

    public String getVolume_name() {
        return volume_name;
    }

    public void setVolume_name(String volume_name) {
        this.volume_name = volume_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getRead_progress() {
        return read_progress;
    }

    public void setRead_progress(int read_progress) {
        this.read_progress = read_progress;
    }

    public int getTotle_length() {
        return totle_length;
    }

    public void setTotle_length(int totle_length) {
        this.totle_length = totle_length;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
