package com.prilatia.comic.second.model;

/**
 * data of api/post/addPost and addChapterPost: the new post's id.
 */
public class PostReturnModel {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
