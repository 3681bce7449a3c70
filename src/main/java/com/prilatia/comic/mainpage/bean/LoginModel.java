/*
 * Holds the profile and session token of the signed-in account. The full constructor sets every
 * field at once, and the empty one lets a mapper fill fields through setters. All fields except
 * gender are references, so any of them may be null.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * The logged-in account (greenDAO entity); a stored row means logged in.
 */
public class LoginModel {

    /**
     * Boxed Long, so a row not yet stored can have a null id; unboxing a null id into a long
     * throws NullPointerException.
     */
    private Long id;
    /**
     * The account's own id, kept apart from the local row id above.
     */
    private Long uid;
    private String phone;
    private String name;
    /**
     * The session token; it is null on an object built with the empty constructor until it is set.
     */
    private String remember_token;
    /**
     * An int code that defaults to 0 when it is never set.
     */
    private int gender;
    private String birthday;
    private String avatar;
    private String signature;
    private String created_at;
    private String updated_at;

    /**
     * The arguments follow the field order; several neighbouring String parameters share one type,
     * so swapping, say, phone and name still compiles but stores them wrongly.
     */
    public LoginModel(Long id, Long uid, String phone, String name, String remember_token,
            int gender, String birthday, String avatar, String signature, String created_at,
            String updated_at) {
        this.id = id;
        this.uid = uid;
        this.phone = phone;
        this.name = name;
        this.remember_token = remember_token;
        this.gender = gender;
        this.birthday = birthday;
        this.avatar = avatar;
        this.signature = signature;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Leaves every reference field null and gender 0.
     */
    public LoginModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemember_token() {
        return remember_token;
    }

    public void setRemember_token(String remember_token) {
        this.remember_token = remember_token;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
