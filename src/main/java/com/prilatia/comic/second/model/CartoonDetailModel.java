/*
 * Payload of the comic head-data reply, wrapping one DetailBean that stays null until it is set or
 * parsed.
 */
package com.prilatia.comic.second.model;

/**
 * data of api/comicHeadData/{comic_id}/{uid}: {detail:DetailBean}.
 */
public class CartoonDetailModel {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }
}
