/*
 * Serializable wrapper holding one list of DtailList entries, null until setList is called.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;
import java.util.List;

public class DetailMsg implements Serializable {

    private List<DtailList> list;

    public List<DtailList> getList() {
        return list;
    }

    public void setList(List<DtailList> list) {
        this.list = list;
    }
}
