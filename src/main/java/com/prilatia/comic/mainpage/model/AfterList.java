/*
 * Serializable holder for one recommended entry. It carries recommendation fields (id, title,
 * subtitle, image, type, reader type, url, content type), fields of the comic the entry points to,
 * and three int time fields. There is no logic beyond paired getters and setters, so each value is
 * whatever was last stored: int fields read 0 and String fields read null until set.
 */
package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class AfterList implements Serializable {

  private int recommend_id;
  private String recommend_title;
  private String recommend_subtitle;
  private String recommend_image;
  private int recommend_type;
  private int recommend_reader_type;
  private String recommend_url;
  /**
   * content_type is a String, while recommend_type and recommend_reader_type are ints.
   */
  private String content_type;
  /**
   * Stored as a String here, while CartoonDetail and ComicColleList hold comic_id as an int, so
   * moving a value between them needs a conversion.
   */
  private String comic_id;
  private String comic_title;
  private String comic_cover;
  private String comic_author_name;
  private String comic_subject;
  /**
   * time_start, time_end and time_status are plain ints with no checks, and nothing in this class
   * relates them to each other.
   */
  private int time_start;
  private int time_end;
  private int time_status;

  public int getRecommend_id() {
    return recommend_id;
  }

  /**
   * Setters store the value as given, with no range or null checks.
   */
  public void setRecommend_id(int recommend_id) {
    this.recommend_id = recommend_id;
  }

  public int getRecommend_type() {
    return recommend_type;
  }

  public void setRecommend_type(int recommend_type) {
    this.recommend_type = recommend_type;
  }

  public String getRecommend_title() {
    return recommend_title;
  }

  public void setRecommend_title(String recommend_title) {
    this.recommend_title = recommend_title;
  }

  public String getRecommend_subtitle() {
    return recommend_subtitle;
  }

  public void setRecommend_subtitle(String recommend_subtitle) {
    this.recommend_subtitle = recommend_subtitle;
  }

  public String getContent_type() {
    return content_type;
  }

  public void setContent_type(String content_type) {
    this.content_type = content_type;
  }

  public String getComic_id() {
    return comic_id;
  }

  public void setComic_id(String comic_id) {
    this.comic_id = comic_id;
  }

  public String getRecommend_image() {
    return recommend_image;
  }

  public void setRecommend_image(String recommend_image) {
    this.recommend_image = recommend_image;
  }

  public int getTime_start() {
    return time_start;
  }

  public void setTime_start(int time_start) {
    this.time_start = time_start;
  }

  public int getTime_end() {
    return time_end;
  }

  public void setTime_end(int time_end) {
    this.time_end = time_end;
  }

  public int getTime_status() {
    return time_status;
  }

  public void setTime_status(int time_status) {
    this.time_status = time_status;
  }

  public int getRecommend_reader_type() {
    return recommend_reader_type;
  }

  public void setRecommend_reader_type(int recommend_reader_type) {
    this.recommend_reader_type = recommend_reader_type;
  }

  public String getRecommend_url() {
    return recommend_url;
  }

  public void setRecommend_url(String recommend_url) {
    this.recommend_url = recommend_url;
  }

  public String getComic_title() {
    return comic_title;
  }

  public void setComic_title(String comic_title) {
    this.comic_title = comic_title;
  }

  public String getComic_cover() {
    return comic_cover;
  }

  public void setComic_cover(String comic_cover) {
    this.comic_cover = comic_cover;
  }

  public String getComic_author_name() {
    return comic_author_name;
  }

  public void setComic_author_name(String comic_author_name) {
    this.comic_author_name = comic_author_name;
  }

  public String getComic_subject() {
    return comic_subject;
  }

  public void setComic_subject(String comic_subject) {
    this.comic_subject = comic_subject;
  }
}
