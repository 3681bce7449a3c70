/*
 * Wraps the body of one news detail reply.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Reply of api/news/show/{id}: {data:MyNewsLstBean}.
 */
public class MyNewsListModel {

    private MyNewsLstBean data;

    public MyNewsLstBean getData() {
        return data;
    }

    public void setData(MyNewsLstBean data) {
        this.data = data;
    }
}
