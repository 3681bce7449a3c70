/*
 * Holds related content for one cartoon: a list of news items, a list of articles and a list of
 * SametypeList entries. A separate count sits beside each of the first two lists. Everything is
 * read and written through plain accessors with no checks.
 */
package com.prilatia.comic.second.model;

import com.prilatia.comic.mainpage.model.CartoonAboutArticle;
import com.prilatia.comic.mainpage.model.CartoonAboutNews;
import com.prilatia.comic.mainpage.model.SametypeList;

import java.util.List;

public class CartoonRelatedModel {
    private List<CartoonAboutNews> aboutNews;

    private List<CartoonAboutArticle> aboutArticle;

    /**
     * These counts are stored on their own and never computed from the list sizes. A caller that
     * sets a list must also set its count if readers depend on it. Both counts read 0 until set.
     */
    private int aboutNewsNum;
    private int aboutArticleNum;

    private List<SametypeList> list;

    public List<CartoonAboutNews> getAboutNews() {
        return aboutNews;
    }

    public void setAboutNews(List<CartoonAboutNews> aboutNews) {
        this.aboutNews = aboutNews;
    }

    public List<CartoonAboutArticle> getAboutArticle() {
        return aboutArticle;
    }

    public void setAboutArticle(List<CartoonAboutArticle> aboutArticle) {
        this.aboutArticle = aboutArticle;
    }

    public int getAboutNewsNum() {
        return aboutNewsNum;
    }

    public void setAboutNewsNum(int aboutNewsNum) {
        this.aboutNewsNum = aboutNewsNum;
    }

    public int getAboutArticleNum() {
        return aboutArticleNum;
    }

    public void setAboutArticleNum(int aboutArticleNum) {
        this.aboutArticleNum = aboutArticleNum;
    }

    public List<SametypeList> getList() {
        return list;
    }

    public void setList(List<SametypeList> list) {
        this.list = list;
    }
}
