/*
 * Starts CartoonBrowseActivity. The three public entry points first change the caller's BookInfo
 * in place (id, islong, status), then share start, which puts the book, chapter id, chapter name
 * and page into the intent as extras.
 */
package com.prilatia.comic.publicutils;

import android.app.Activity;
import android.content.Intent;

import com.prilatia.comic.mainpage.activity.CartoonBrowseActivity;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.ChapterInfo;

/**
 * 打开阅读页。章节列表缓存(ChapterIfdao)由调用方先准备好，阅读页从缓存中找前后章节。
 */
public class AppBeanUtils {

    /**
     * @param bookId    漫画id
     * @param chapterId 章节id
     * @param page      从1开始的页码，0按第一页处理
     * @param status    连载状态，可为null
     */
    public static void startCartoonBrowseActivityWithCache(Activity activity, BookInfo info, String bookId, String chapterId, int page, String status) {
        // A null bookId keeps whatever id info already holds.
        if (bookId != null) {
            info.setId(bookId);
        }
        // The chapter is known here only by id, so the name extra is null.
        start(activity, info, chapterId, null, page, status);
    }

    public static void startCartoonBrowseActivity(Activity activity, BookInfo info, ChapterInfo chapter, int readPage, int islong, String progress) {
        info.setIslong(islong);
        start(activity, info, chapter.getChapter_id(), chapter.getChapter_title(), readPage, progress);
    }

    public static void startCartoonBrowseActivity(Activity activity, BookInfo info, ChapterInfo chapter, int form, String progress) {
        info.setIslong(form);
        // This overload always opens at page 1.
        start(activity, info, chapter.getChapter_id(), chapter.getChapter_title(), 1, progress);
    }

    private static void start(Activity activity, BookInfo info, String chapterId, String chapterName, int page, String status) {
        // A null status leaves info's existing status unchanged.
        if (status != null) {
            info.setStatus(status);
        }
        Intent intent = new Intent(activity, CartoonBrowseActivity.class);
        intent.putExtra(CartoonBrowseActivity.INTENT_EXTRA_BOOKINFO, info);
        intent.putExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(CartoonBrowseActivity.INTENT_EXTRA_CHAPTER_NAME, chapterName);
        intent.putExtra(CartoonBrowseActivity.INTENT_EXTRA_PAGE, page);
        activity.startActivity(intent);
    }
}
