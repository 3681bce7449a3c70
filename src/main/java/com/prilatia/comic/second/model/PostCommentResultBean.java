/*
 * Carries two ints, insert_id and comment_total, through plain accessors. Both read 0 until set,
 * and that cannot be told apart from a stored 0.
 */
package com.prilatia.comic.second.model;

public class PostCommentResultBean {

    private int insert_id;
    private int comment_total;

    public int getInsert_id() {
        return insert_id;
    }

    public void setInsert_id(int insert_id) {
        this.insert_id = insert_id;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }
}
