/*
 * Serializable bundle of one comic's detail together with its related news and related articles,
 * passed around as a single object.
 */
package com.prilatia.comic.mainpage.model;

import java.io.Serializable;
import java.util.List;

public class CartoonBean implements Serializable{

    /**
     * The fields are package-private, so code in the same package can set them without the
     * setters.
     */
    CartoonDetail detail;

    List<CartoonAboutNews> aboutNews;

    List<CartoonAboutArticle> aboutArticle;

    public CartoonDetail getDetail() {
        return detail;
    }

    public void setDetail(CartoonDetail detail) {
        this.detail = detail;
    }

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

    @Override
    public String toString() {
        // detail prints through CartoonDetail's toString, which is not overridden, so it shows the
        // class name and hash code.
        return "CartoonBean{" +
                "detail=" + detail +
                ", aboutNews=" + aboutNews +
                ", aboutArticle=" + aboutArticle +
                '}';
    }
}
