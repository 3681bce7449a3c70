/*
 * A serializable wrapper that carries one list of HaveListBean entries in a public field, which
 * can also be reached through its getter and setter.
 */
package com.prilatia.comic.mainpage.bean;

import java.io.Serializable;
import java.util.List;

public class HaveCodeBean implements Serializable{

    public List<HaveListBean> list;

    public List<HaveListBean> getList() {
        return list;
    }

    public void setList(List<HaveListBean> list) {
        this.list = list;
    }
}
