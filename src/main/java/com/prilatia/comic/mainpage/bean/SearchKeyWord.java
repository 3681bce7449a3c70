/*
 * Holds one search keyword with its time and an int type. The full constructor serves a mapper
 * that builds it from a row, and the empty one serves setter-based filling.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * A saved search keyword (greenDAO entity, also a row of SearchKeyWordTable).
 */
public class SearchKeyWord {

    /**
     * Boxed Long, so it is null until the row has an id.
     */
    private Long id;
    private String keyword;
    /**
     * Kept as text and not parsed here.
     */
    private String searchTime;
    /**
     * An int category; it defaults to 0 when it is never set.
     */
    private int type;

    public SearchKeyWord(Long id, String keyword, String searchTime, int type) {
        this.id = id;
        this.keyword = keyword;
        this.searchTime = searchTime;
        this.type = type;
    }

    public SearchKeyWord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
