/*
 * Reply wrapper for the information feed, with a status code and the list of feed items. data
 * stays null if the reply omits it.
 */
package com.prilatia.comic.second.model;

import java.util.List;

/**
 * Reply of api/comic/informations: {code, data:[InformationBean]}.
 */
public class InformationModel {

    private int code;
    private List<InformationBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<InformationBean> getData() {
        return data;
    }

    public void setData(List<InformationBean> data) {
        this.data = data;
    }
}
