package com.prilatia.comic.mainpage.model;

import com.prilatia.comic.mainpage.bean.DisscoverDoyoulikeList;

/**
 * A comic of the same type (api/sametype, relatedContent "list"): the comic_* keys of
 * DisscoverDoyoulikeList, of which comic_id, comic_title and comic_cover are read.
 */
public class SametypeList extends DisscoverDoyoulikeList {
}
