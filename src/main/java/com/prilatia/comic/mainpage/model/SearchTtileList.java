package com.prilatia.comic.mainpage.model;

import com.prilatia.comic.mainpage.bean.DisscoverDoyoulikeList;

/**
 * A comic in the search results: the comic_* keys of DisscoverDoyoulikeList.
 */
public class SearchTtileList extends DisscoverDoyoulikeList {
}
