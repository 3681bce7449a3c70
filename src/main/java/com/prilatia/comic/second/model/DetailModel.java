/*
 * Reply wrapper for the consume list, pairing a status code with one DetailMsg payload instead of
 * the generic BaseModel envelope.
 */
package com.prilatia.comic.second.model;

/**
 * Reply of api/consume/list: {code, data:DetailMsg}.
 */
public class DetailModel {

    private int code;
    private DetailMsg data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DetailMsg getData() {
        return data;
    }

    public void setData(DetailMsg data) {
        this.data = data;
    }
}
