package com.prilatia.comic.mainpage.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.comic.mainpage.activity.BrowseActivityAncestors;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.BookList;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter neighbours for the reader, from the comic's cached chapter list (ChapterIfDao row whose
 * userId is the comic id; keyword holds the {"data":[chapter...]} reply). The list order is the
 * reading order: the previous chapter is the entry before, the next one the entry after.
 * Every BookList returned has chapter_purchase = the chapter's chapter_charge ("1" charged,
 * "2" free) and user_purchase = user_charge ("1" bought).
 */
public class CommicInfoHelper {
    private final BookInfo mBookInfo;

    public CommicInfoHelper(BrowseActivityAncestors activity, BookInfo bookInfo) {
        this.mBookInfo = bookInfo;
    }

    /** Null when chapterId is the first chapter or not in the cached list. */
    public BookList getPreviousChapter(String chapterId, boolean alone) {
        List<BookList> chapters = loadChapters(alone);
        int i = indexOf(chapters, chapterId);
        return i > 0 ? chapters.get(i - 1) : null;
    }

    /** Null when chapterId is the last chapter or not in the cached list. */
    public BookList getNextChapter(String chapterId, boolean alone) {
        List<BookList> chapters = loadChapters(alone);
        int i = indexOf(chapters, chapterId);
        return i >= 0 && i < chapters.size() - 1 ? chapters.get(i + 1) : null;
    }

    /** Never null: a chapter missing from the cache is returned as a free entry with just its id. */
    public BookList getCurrentChapter(String chapterId, boolean alone) {
        List<BookList> chapters = loadChapters(alone);
        int i = indexOf(chapters, chapterId);
        if (i >= 0) {
            return chapters.get(i);
        }
        BookList book = new BookList();
        book.setId(chapterId);
        book.setComic_id(mBookInfo.getId());
        book.setAlone(alone);
        book.setChapter_purchase("2");
        book.setUser_purchase("2");
        return book;
    }

    private static int indexOf(List<BookList> chapters, String chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getId().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    private List<BookList> loadChapters(boolean alone) {
        List<BookList> chapters = new ArrayList<>();
        try {
            List<ChapterIfDao> rows = ChapterIfdao.queryidSearch(Long.valueOf(mBookInfo.getId()));
            if (rows == null || rows.isEmpty()) {
                return chapters;
            }
            JSONArray data = JSON.parseObject(rows.get(0).getKeyword()).getJSONArray("data");
            for (int i = 0; data != null && i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                BookList book = new BookList();
                book.setId(item.getString("id"));
                book.setComic_id(mBookInfo.getId());
                book.setChapter_name(item.getString("chapter_title"));
                book.setChapter_order(i);
                book.setAlone(alone);
                book.setChapter_purchase(String.valueOf(item.getIntValue("chapter_charge")));
                book.setUser_purchase(String.valueOf(item.getIntValue("user_charge")));
                chapters.add(book);
            }
        } catch (RuntimeException e) {
            // no usable cache: no neighbours
            e.printStackTrace();
        }
        return chapters;
    }
}
