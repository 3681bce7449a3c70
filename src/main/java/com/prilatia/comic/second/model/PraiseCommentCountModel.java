/*
 * Holds two int counters, agree_total and comment_total, with plain accessors. Nothing here checks
 * that they stay non-negative.
 */
package com.prilatia.comic.second.model;

public class PraiseCommentCountModel {

    private int agree_total;
    private int comment_total;

    public int getAgree_total() {
        return agree_total;
    }

    public void setAgree_total(int agree_total) {
        this.agree_total = agree_total;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

}
