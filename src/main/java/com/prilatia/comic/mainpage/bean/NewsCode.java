/*
 * Wraps the body of one article detail reply.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Reply of api/article/show/{id}: {data:NewsDetails}.
 */
public class NewsCode {

    private NewsDetails data;

    public NewsDetails getData() {
        return data;
    }

    public void setData(NewsDetails data) {
        this.data = data;
    }
}
