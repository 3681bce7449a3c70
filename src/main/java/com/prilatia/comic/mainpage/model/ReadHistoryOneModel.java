package com.prilatia.comic.mainpage.model;

/**
 * Declared as a field type in ChapterDirectoryActivity; nothing reads or writes it.
 */
public class ReadHistoryOneModel {
}
