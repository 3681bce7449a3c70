/*
 * Wraps a reply status code and its list of recharge orders.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

/**
 * Reply of api/recharge/list: {code, data:[CurrencyListBean]}.
 */
public class CurrencyListModel {

    private int code;
    /**
     * Stays null unless set, so an empty or failed reply needs a null check before iterating.
     */
    private List<CurrencyListBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CurrencyListBean> getData() {
        return data;
    }

    public void setData(List<CurrencyListBean> data) {
        this.data = data;
    }
}
