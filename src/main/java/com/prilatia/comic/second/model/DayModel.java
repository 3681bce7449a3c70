/*
 * Reply wrapper for the home reply, pairing a status code with a single DayBean payload outside
 * the generic BaseModel.
 */
package com.prilatia.comic.second.model;

/**
 * Reply of api/comic/home: {code, data:DayBean}.
 */
public class DayModel {

    private int code;
    private DayBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DayBean getData() {
        return data;
    }

    public void setData(DayBean data) {
        this.data = data;
    }
}
