/*
 * Reply wrapper for the home banners, holding a status code beside a single MyBannerBean payload
 * instead of the generic BaseModel.
 */
package com.prilatia.comic.second.model;

/**
 * Reply of api/comic/home/ (banners): {code, data:MyBannerBean}.
 */
public class MyBannerModel {

    private int code;
    private MyBannerBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MyBannerBean getData() {
        return data;
    }

    public void setData(MyBannerBean data) {
        this.data = data;
    }
}
