/*
 * Holds a locally stored user's id, photo, nickname, status and token.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Row of the local "user" table (UserModelTable). status 1 = the logged-in user.
 */
public class UserModel {

    /**
     * The id is kept as text.
     */
    private String uid;
    private String photo;
    private String nickname;
    /**
     * Defaults to 0, so a newly built object is not the logged-in user until setStatus(1) is
     * called.
     */
    private int status;
    /**
     * Field name kept as it stands so it matches the stored column; it is null until set.
     */
    private String dmzj_token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDmzj_token() {
        return dmzj_token;
    }

    public void setDmzj_token(String dmzj_token) {
        this.dmzj_token = dmzj_token;
    }
}
