/*
 * Wrapper that gives the cached chapter-list JSON its data array.
 */
package com.prilatia.comic.mainpage.model;

import java.util.List;

/**
 * The cached chapter list (ChapterIfDao.keyword): {data:[ChapterDireList]}.
 */
public class ChapterDireModel {

    private List<ChapterDireList> data;

    public List<ChapterDireList> getData() {
        return data;
    }

    public void setData(List<ChapterDireList> data) {
        this.data = data;
    }
}
