/*
 * Serializable holder for the full detail of one comic: ids, titles, cover strings, dates, tags,
 * author and publisher names, first-chapter data, share links, a collect flag and a list of
 * ComicImagesBean. Each field has a matching getter and setter that store and return the value
 * unchanged, with no validation or conversion, so any checking falls to the caller. Int fields
 * read 0 and object fields read null until a setter runs.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, so each runtime value stored here must itself be
 * serializable. That includes the image list elements and whatever object is placed in
 * comic_editor; otherwise writing the bean throws NotSerializableException.
 */
public class DetailBean implements Serializable {

    /**
     * Being an int, this reads 0 when never set, and that cannot be told apart from a stored id of
     * 0.
     */
    private int comic_id;//漫画id
    private String comic_title;//漫画标题
    private String comic_alt_title;//漫画别名
    private String comic_ori_title;//原名
    private String comic_cover;//漫画封面
    private String comic_cover_row;//漫画原始封面
    /**
     * Both dates are kept as raw Strings; nothing in this class parses or compares them.
     */
    private String comic_start_date;//开始时间
    private String comic_end_date;//结束时间
    private String comic_frequency;//更新频率
    /**
     * Plain int with no range check in its setter; 0 until assigned.
     */
    private int comic_form;
    private String comic_subject;//标签
    private String comic_reader;
    private String comic_region;//地区
    private String comic_progress;//漫画进度
    /**
     * Like comic_form, an unchecked int that defaults to 0.
     */
    private int comic_direction;
    private String comic_local_progress;
    private String comic_description;//简介
    private String comic_word;
    /**
     * Declared as Object, so it accepts any value. Code reading it through getComic_editor has to
     * check or cast the type itself.
     */
    private Object comic_editor;//责编
    private String comic_created_at;//创建时间
    private String comic_author_name;//作者
    private String comic_magazine_name;//杂志
    private String comic_publisher_name;
    /**
     * The first chapter's id is an int, while its number and title below are Strings, so each
     * needs its own handling when compared or formatted.
     */
    private int comic_first_chapter_id;//第一话id
    private String comic_first_chapter_num;
    private String comic_first_chapter_title;
    private String comic_orig_author_name;//原著 作者
    private String comic_other_author_name;
    /**
     * The two share links are stored separately, and nothing here derives one from the other.
     */
    private String share_url;
    private String share_wechat_url;
    /**
     * Unchecked int flag that is 0 until set. It is a different field from
     * CartoonStorageModel.iscollect, and nothing here keeps the two in step.
     */
    private int comic_iscollect;

    public String getShare_wechat_url() {
        return share_wechat_url;
    }

    public void setShare_wechat_url(String share_wechat_url) {
        this.share_wechat_url = share_wechat_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_title() {
        return comic_title;
    }

    public void setComic_title(String comic_title) {
        this.comic_title = comic_title;
    }

    public String getComic_alt_title() {
        return comic_alt_title;
    }

    public void setComic_alt_title(String comic_alt_title) {
        this.comic_alt_title = comic_alt_title;
    }

    public String getComic_ori_title() {
        return comic_ori_title;
    }

    public void setComic_ori_title(String comic_ori_title) {
        this.comic_ori_title = comic_ori_title;
    }

    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    public String getComic_cover_row() {
        return comic_cover_row;
    }

    public void setComic_cover_row(String comic_cover_row) {
        this.comic_cover_row = comic_cover_row;
    }

    public String getComic_start_date() {
        return comic_start_date;
    }

    public void setComic_start_date(String comic_start_date) {
        this.comic_start_date = comic_start_date;
    }

    public String getComic_end_date() {
        return comic_end_date;
    }

    public void setComic_end_date(String comic_end_date) {
        this.comic_end_date = comic_end_date;
    }

    public String getComic_frequency() {
        return comic_frequency;
    }

    public void setComic_frequency(String comic_frequency) {
        this.comic_frequency = comic_frequency;
    }

    public int getComic_form() {
        return comic_form;
    }

    public void setComic_form(int comic_form) {
        this.comic_form = comic_form;
    }

    public String getComic_subject() {
        return comic_subject;
    }

    public void setComic_subject(String comic_subject) {
        this.comic_subject = comic_subject;
    }

    public String getComic_reader() {
        return comic_reader;
    }

    public void setComic_reader(String comic_reader) {
        this.comic_reader = comic_reader;
    }

    public String getComic_region() {
        return comic_region;
    }

    public void setComic_region(String comic_region) {
        this.comic_region = comic_region;
    }

    public String getComic_progress() {
        return comic_progress;
    }

    public void setComic_progress(String comic_progress) {
        this.comic_progress = comic_progress;
    }

    public int getComic_direction() {
        return comic_direction;
    }

    public void setComic_direction(int comic_direction) {
        this.comic_direction = comic_direction;
    }

    public String getComic_local_progress() {
        return comic_local_progress;
    }

    public void setComic_local_progress(String comic_local_progress) {
        this.comic_local_progress = comic_local_progress;
    }

    public String getComic_description() {
        return comic_description;
    }

    public void setComic_description(String comic_description) {
        this.comic_description = comic_description;
    }

    public String getComic_word() {
        return comic_word;
    }

    public void setComic_word(String comic_word) {
        this.comic_word = comic_word;
    }

    public Object getComic_editor() {
        return comic_editor;
    }

    public void setComic_editor(Object comic_editor) {
        this.comic_editor = comic_editor;
    }

    public String getComic_created_at() {
        return comic_created_at;
    }

    public void setComic_created_at(String comic_created_at) {
        this.comic_created_at = comic_created_at;
    }

    public String getComic_author_name() {
        return comic_author_name;
    }

    public void setComic_author_name(String comic_author_name) {
        this.comic_author_name = comic_author_name;
    }

    public String getComic_magazine_name() {
        return comic_magazine_name;
    }

    public void setComic_magazine_name(String comic_magazine_name) {
        this.comic_magazine_name = comic_magazine_name;
    }

    public String getComic_publisher_name() {
        return comic_publisher_name;
    }

    public void setComic_publisher_name(String comic_publisher_name) {
        this.comic_publisher_name = comic_publisher_name;
    }

    public int getComic_first_chapter_id() {
        return comic_first_chapter_id;
    }

    public void setComic_first_chapter_id(int comic_first_chapter_id) {
        this.comic_first_chapter_id = comic_first_chapter_id;
    }

    public String getComic_first_chapter_num() {
        return comic_first_chapter_num;
    }

    public void setComic_first_chapter_num(String comic_first_chapter_num) {
        this.comic_first_chapter_num = comic_first_chapter_num;
    }

    public String getComic_first_chapter_title() {
        return comic_first_chapter_title;
    }

    public void setComic_first_chapter_title(String comic_first_chapter_title) {
        this.comic_first_chapter_title = comic_first_chapter_title;
    }

    public String getComic_orig_author_name() {
        return comic_orig_author_name;
    }

    public void setComic_orig_author_name(String comic_orig_author_name) {
        this.comic_orig_author_name = comic_orig_author_name;
    }

    public String getComic_other_author_name() {
        return comic_other_author_name;
    }

    public void setComic_other_author_name(String comic_other_author_name) {
        this.comic_other_author_name = comic_other_author_name;
    }

    public int getComic_iscollect() {
        return comic_iscollect;
    }

    public void setComic_iscollect(int comic_iscollect) {
        this.comic_iscollect = comic_iscollect;
    }

    /**
     * Returns the same list reference that was stored, so changes made to the returned list show
     * up in this bean.
     */
    public List<ComicImagesBean> getComic_images() {
        return comic_images;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are
     * visible here. Null is accepted as is.
     */
    public void setComic_images(List<ComicImagesBean> comic_images) {
        this.comic_images = comic_images;
    }

    /**
     * Declared after its accessors. Source order does not change how Java resolves the field, so
     * it behaves like the fields above.
     */
    private List<ComicImagesBean> comic_images;


}
