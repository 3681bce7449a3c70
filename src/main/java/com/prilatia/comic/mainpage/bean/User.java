/*
 * Pairs a nullable Long id with a name; one constructor sets both, and the other leaves both null.
 */
package com.prilatia.comic.mainpage.bean;

/**
 * Cached user name (greenDAO entity).
 */
public class User {

    private Long id;
    private String name;

    public User(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
