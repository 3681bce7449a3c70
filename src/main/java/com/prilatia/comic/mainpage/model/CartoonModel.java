package com.prilatia.comic.mainpage.model;

import java.io.Serializable;

/**
 * Reply of api/comic/show/{id}/{uid}: {code, msg, data:CartoonBean}. Serializable because it is
 * handed to RestFragment in a Bundle.
 */
public class CartoonModel implements Serializable {

    private int code;
    private String msg;
    private CartoonBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CartoonBean getData() {
        return data;
    }

    public void setData(CartoonBean data) {
        this.data = data;
    }
}
