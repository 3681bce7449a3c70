/*
 * Reply wrapper for the comic preview, pairing a status code with one DayCommicBean rather than
 * using the generic BaseModel envelope.
 */
package com.prilatia.comic.second.model;

/**
 * Reply of api/comic/abstract: {code, data:DayCommicBean}.
 */
public class DayCommicModel {

    private int code;
    private DayCommicBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DayCommicBean getData() {
        return data;
    }

    public void setData(DayCommicBean data) {
        this.data = data;
    }
}
