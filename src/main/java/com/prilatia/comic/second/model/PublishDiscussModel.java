/*
 * Stores one saved post draft: the writer, a type, a title and text, a zone, an index and the
 * pictures as JSON text. The full constructor sets every field at once, while the empty one leaves
 * all of them null or zero for the setters to fill.
 */
package com.prilatia.comic.second.model;

/**
 * Post draft per user and comic (greenDAO entity); albums is the Gson JSON of the pictures.
 */
public class PublishDiscussModel {

    /**
     * A boxed Long so that it can be null, which a primitive could not express for a row not yet
     * saved.
     */
    private Long id;
    private String userId;
    /**
     * Also boxed, so a draft with no type stays null instead of becoming 0.
     */
    private Long typeId;
    private String title;
    private String content;
    private String zone;
    private int distinctIndex;
    /**
     * Kept as one JSON string because the row holds only simple columns; read it back with Gson
     * into the same type it was written from.
     */
    private String albums;

    /**
     * Arguments follow the field order. Swapping title and content in a call still compiles, since
     * both are String, yet each would be stored in the other's place.
     */
    public PublishDiscussModel(Long id, String userId, Long typeId, String title, String content,
            String zone, int distinctIndex, String albums) {
        this.id = id;
        this.userId = userId;
        this.typeId = typeId;
        this.title = title;
        this.content = content;
        this.zone = zone;
        this.distinctIndex = distinctIndex;
        this.albums = albums;
    }

    public PublishDiscussModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getDistinctIndex() {
        return distinctIndex;
    }

    public void setDistinctIndex(int distinctIndex) {
        this.distinctIndex = distinctIndex;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }
}
