/*
 * Describes one recommended article card: category, titles, image, author avatar and name, and the
 * id used to open it. Every field is a String, so no number conversion happens until a caller does
 * it.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Recommended article row. content_id is the article id as digits (parsed with Integer.parseInt);
 * user_avatar and user_name may be the text "null".
 */
public class MainRecommendListModel {

    /**
     * Field name kept as spelled, so it matches the key in the reply.
     */
    private String catagory_name;
    private String title;
    private String subtitle;
    private String image;
    /**
     * A null check alone is not enough before loading this or showing user_name, because the text
     * value also has to be compared.
     */
    private String user_avatar;
    private String user_name;
    /**
     * Integer.parseInt throws NumberFormatException when this is null, empty or not all digits, so
     * callers that parse it must handle that case.
     */
    private String content_id;

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
