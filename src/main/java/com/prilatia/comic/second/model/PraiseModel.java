/*
 * Holds four Long values: id, uid, commendId and contentId. They can be set all at once through
 * the four-argument constructor, or one by one after the no-argument constructor.
 */
package com.prilatia.comic.second.model;

public class PraiseModel {

    //主键
    private Long id;

    /**
     * As boxed Longs these stay null until assigned, so unboxing an unset one into a long throws
     * NullPointerException.
     */
    private Long uid;

    private Long commendId;

    private Long contentId;

    /**
     * Arguments go in the order id, uid, commendId, contentId. All four share one type, so
     * swapping two of them still compiles.
     */
    public PraiseModel(Long id, Long uid, Long commendId, Long contentId) {
        this.id = id;
        this.uid = uid;
        this.commendId = commendId;
        this.contentId = contentId;
    }

    public PraiseModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getCommendId() {
        return commendId;
    }

    public void setCommendId(Long commendId) {
        this.commendId = commendId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }


}
