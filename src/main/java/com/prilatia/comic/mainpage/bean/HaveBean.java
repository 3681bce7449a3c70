package com.prilatia.comic.mainpage.bean;

/**
 * Reply of api/consume/comic: {code, data:{list:[HaveListBean]}}. code is read as a field.
 */
public class HaveBean {

    public int code;
    private HaveCodeBean data;

    public HaveCodeBean getData() {
        return data;
    }

    public void setData(HaveCodeBean data) {
        this.data = data;
    }
}
