/*
 * Serializable holder for one news item shown with a comic's detail. It carries ids, like and
 * comment counts, title, abstract, picture, publish time, category, and the posting user's id,
 * name and avatar. Accessors only store and return the fields, and toString gives a readable dump
 * for logging.
 */
package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

/**
 * 漫画详情资讯内容
 */
public class CartoonAboutNews implements Serializable {

  private int news_id;
  /**
   * Counts are ints that default to 0 until set, and no check keeps them non-negative.
   */
  private int news_like_amount;
  private int news_comment_amount;
  private String news_title;
  private String news_abstract;
  private String news_works_pic;
  /**
   * Publish time is kept as an unparsed String.
   */
  private String news_public_time;
  private int news_category_id;
  private String news_category_name;
  /**
   * news_user_id is a String, unlike the int news_id and news_category_id.
   */
  private String news_user_id;
  private String news_user_name;
  private String news_user_avatar;

  public int getNews_like_amount() {
    return news_like_amount;
  }

  public void setNews_like_amount(int news_like_amount) {
    this.news_like_amount = news_like_amount;
  }

  public int getNews_comment_amount() {
    return news_comment_amount;
  }

  public void setNews_comment_amount(int news_comment_amount) {
    this.news_comment_amount = news_comment_amount;
  }

  public int getNews_id() {
    return news_id;
  }

  public void setNews_id(int news_id) {
    this.news_id = news_id;
  }

  public String getNews_title() {
    return news_title;
  }

  public void setNews_title(String news_title) {
    this.news_title = news_title;
  }

  public String getNews_abstract() {
    return news_abstract;
  }

  public void setNews_abstract(String news_abstract) {
    this.news_abstract = news_abstract;
  }

  public String getNews_works_pic() {
    return news_works_pic;
  }

  public void setNews_works_pic(String news_works_pic) {
    this.news_works_pic = news_works_pic;
  }

  public String getNews_public_time() {
    return news_public_time;
  }

  public void setNews_public_time(String news_public_time) {
    this.news_public_time = news_public_time;
  }

  public int getNews_category_id() {
    return news_category_id;
  }

  public void setNews_category_id(int news_category_id) {
    this.news_category_id = news_category_id;
  }

  /**
   * Declared as returning Object although the field is a String, so callers get the String typed
   * as Object and must cast it or call toString. The setter still takes a String.
   */
  public Object getNews_category_name() {
    return news_category_name;
  }

  public void setNews_category_name(String news_category_name) {
    this.news_category_name = news_category_name;
  }

  public String getNews_user_id() {
    return news_user_id;
  }

  public void setNews_user_id(String news_user_id) {
    this.news_user_id = news_user_id;
  }

  public String getNews_user_name() {
    return news_user_name;
  }

  public void setNews_user_name(String news_user_name) {
    this.news_user_name = news_user_name;
  }

  public String getNews_user_avatar() {
    return news_user_avatar;
  }

  public void setNews_user_avatar(String news_user_avatar) {
    this.news_user_avatar = news_user_avatar;
  }

  @Override
  public String toString() {
    // Leaves out the like and comment counts. It quotes title, abstract, picture and time but not
    // the category name or the user fields, so an empty quoted field prints as '' while an empty
    // unquoted one prints as nothing.
    return "CartoonAboutNews{" +
            "news_id=" + news_id +
            ", news_title='" + news_title + '\'' +
            ", news_abstract='" + news_abstract + '\'' +
            ", news_works_pic='" + news_works_pic + '\'' +
            ", news_public_time='" + news_public_time + '\'' +
            ", news_category_id=" + news_category_id +
            ", news_category_name=" + news_category_name +
            ", news_user_id=" + news_user_id +
            ", news_user_name=" + news_user_name +
            ", news_user_avatar=" + news_user_avatar +
            '}';
  }
}
