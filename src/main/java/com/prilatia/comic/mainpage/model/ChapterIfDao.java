/*
 * One cached chapter list: a database id, the comic id in userId and the list JSON in keyword,
 * with plain accessors.
 */
package com.prilatia.comic.mainpage.model;

/**
 * Chapter-list cache (greenDAO entity): userId holds the comic id, keyword the list JSON.
 */
public class ChapterIfDao {

    private Long id;
    /**
     * Holds the comic id despite its name.
     */
    private Long userId;
    private String keyword;

    /**
     * Arguments in field order: row id, comic id, list JSON.
     */
    public ChapterIfDao(Long id, Long userId, String keyword) {
        this.id = id;
        this.userId = userId;
        this.keyword = keyword;
    }

    public ChapterIfDao() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
