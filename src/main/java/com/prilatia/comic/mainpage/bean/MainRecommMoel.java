/*
 * Wraps a status code, a message and the home recommendation body of one reply.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Reply of api/recommend/fixed/{pages}: {code, msg, data:MainRecommBean}.
 */
public class MainRecommMoel {

    private int code;
    private String msg;
    /**
     * Stays null when the reply carries no body, so callers check it before reading.
     */
    private MainRecommBean data;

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

    public MainRecommBean getData() {
        return data;
    }

    public void setData(MainRecommBean data) {
        this.data = data;
    }
}
