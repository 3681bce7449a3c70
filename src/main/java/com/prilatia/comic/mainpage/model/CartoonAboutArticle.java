package com.prilatia.comic.mainpage.model;

import com.prilatia.comic.mainpage.bean.MainCartoonList;

/**
 * An article about a comic: the article_* keys of MainCartoonList plus its praise and comment
 * counts.
 */
public class CartoonAboutArticle extends MainCartoonList {

    private int article_like_amount;
    private int article_comment_amount;

    public int getArticle_like_amount() {
        return article_like_amount;
    }

    public void setArticle_like_amount(int article_like_amount) {
        this.article_like_amount = article_like_amount;
    }

    public int getArticle_comment_amount() {
        return article_comment_amount;
    }

    public void setArticle_comment_amount(int article_comment_amount) {
        this.article_comment_amount = article_comment_amount;
    }
}
