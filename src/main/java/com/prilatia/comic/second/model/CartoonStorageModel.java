/*
 * Carries one int flag, iscollect, which reads 0 until its setter runs.
 */
package com.prilatia.comic.second.model;

public class CartoonStorageModel {

    private int iscollect;

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

}
