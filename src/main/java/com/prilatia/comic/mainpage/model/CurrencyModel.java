/*
 * Holds the status code and the recharge packages of the goods reply.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * Reply of api/goods/list: {code, data:[CurrencyListModel]}.
 */
public class CurrencyModel {

    private int code;
    private List<CurrencyListModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CurrencyListModel> getData() {
        return data;
    }

    public void setData(List<CurrencyListModel> data) {
        this.data = data;
    }
}
