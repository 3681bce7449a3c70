/*
 * Wrapper for the chapter-info reply, with the chapter in data.
 */
package com.prilatia.comic.mainpage.model;

/**
 * Reply of api/getchapterinfo: {data:ChapterImageList}.
 */
public class ChapterImgInfos {

    private ChapterImageList data;

    public ChapterImageList getData() {
        return data;
    }

    public void setData(ChapterImageList data) {
        this.data = data;
    }
}
