/*
 * Builds and maintains the page models a comic reader shows, kept in two parallel lists:
 * readModels in left-to-right order and readModelsReverse in right-to-left order. Each list is
 * framed by a HEAD model at index 0 and a TAIL model at the end, and these point at the
 * neighbouring chapters. initParams lays out the opening chapter first; insertHeadBook then
 * splices an earlier chapter in after HEAD, and appendTailBook splices a later one in before TAIL,
 * replacing the frame models each time. Page URLs arrive asynchronously from ReadHelper, and each
 * load that returns pages is reported through OnReadModelsCompleteListener with both lists and a
 * target position.
 */
package com.prilatia.comic.mainpage.utils;

import android.os.Handler;

import com.prilatia.comic.mainpage.activity.BrowseActivityAncestors;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.BookList;
import com.prilatia.comic.mainpage.bean.ChapterInfo;
import com.prilatia.comic.mainpage.bean.ReadModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 数据model工具统筹类 之分离
 */
public class ReadModelHelper {
    public static final String TAG = "ReadModelHelper";
    private BrowseActivityAncestors mActivity;
    private BookList firstBookList;
    private BookInfo mBookInfo;
    private CommicInfoHelper mCommicInfoHelper;
    private ReadHelper mReadHelper; // 负责获取单个章节数据model
    private Handler mActivityHandler;
    private List<ReadModel> readModels = new ArrayList<>(); // 从左向右阅读
    /**
     * Holds the same page models as readModels in mirrored order, but its HEAD links to the next
     * chapter and its TAIL to the previous one, so the frame models are never shared between the
     * two lists.
     */
    private List<ReadModel> readModelsReverse = new ArrayList<>(); // 从右向左阅读，同时对个别单项做对应修改
    /**
     * One BOOK_HEAD model per loaded chapter, kept in reading order; each one's offset is the
     * 1-based running start of that chapter, recomputed after every splice.
     */
    private List<ReadModel> bookHeaders = new ArrayList<>(); // brochureHeader mode 集合
    private ReadModel currentModel;
    /**
     * Static, so the setting is shared by every instance; it only decides which list the returned
     * positions in insertHeadBook and appendTailBook are measured against.
     */
    public static boolean isFromRightToLeft;

    /**
     * Net count of splices since the last initParams: each appendTailBook call adds one and each
     * insertHeadBook call subtracts one, counted before the pages load.
     */
    private int adRecommandPost = 0;
    private static int ADRECOMMANDPOST_DISTANCE = 4;

    /**
     * ReadHelper is given the same CommicInfoHelper built here, so both work from one view of the
     * book's chapters.
     */
    public ReadModelHelper(BrowseActivityAncestors activity, BookInfo bookInfo, Handler activityHandler) {
        this.mActivity = activity;
        this.mBookInfo = bookInfo;
        this.mActivityHandler = activityHandler;
        this.mReadHelper = new ReadHelper(activity, activityHandler);
        this.mCommicInfoHelper = new CommicInfoHelper(activity, bookInfo);
        mReadHelper.setCommicInfoHelper(mCommicInfoHelper);
    }

    public static boolean isIsFromRightToLeft() {
        return isFromRightToLeft;
    }

    public static void setIsFromRightToLeft(boolean isFromRightToLeft) {
        ReadModelHelper.isFromRightToLeft = isFromRightToLeft;
    }

    /**
     * 设置第一次打开时bookHeaders，和以书为单位数据源
     */
    public void initParams(final BookList bookList, ChapterInfo chapterId, String sourceId, final OnReadModelsCompleteListener onModelsCompleteListener) {
        final BookList previousChapter = mCommicInfoHelper.getPreviousChapter(bookList.getId(), bookList.isAlone());
        final BookList nextChapter = mCommicInfoHelper.getNextChapter(bookList.getId(), bookList.isAlone());
        // The reverse neighbours are the forward ones swapped: reading right to left, the tail
        // leads to the previous chapter and the head to the next.
        final BookList nextChapterReverse = mCommicInfoHelper.getPreviousChapter(bookList.getId(), bookList.isAlone());
        final BookList previousChapterReverse = mCommicInfoHelper.getNextChapter(bookList.getId(), bookList.isAlone());
        firstBookList = mCommicInfoHelper.getCurrentChapter(bookList.getId(), bookList.isAlone());

        // Reset so the splice count starts from the opening chapter.
        adRecommandPost = 0;
        mReadHelper.onReadChapter(mBookInfo, bookList, "book_head", sourceId, new ReadHelper.OnPreparedUrlsListener() {
            @Override
            public void onPrepared(String[] urls, List<ReadModel.LocalWrapper> localWrapper, boolean useful) {

                // With no pages the lists stay untouched and the listener is never called.
                if (urls == null || urls.length == 0) {
                    return;
                }

                // Only readModels is cleared here; readModelsReverse and bookHeaders are appended
                // to as they stand.
                getReadModels().clear();
                ReadModel model = new ReadModel();
                model.setnType(ReadModel.N_TYPE.HEAD);
                // A neighbour whose chapter_purchase is "1" is linked only when more than one URL
                // came back; otherwise, and when there is no neighbour, HEAD carries no BookList.
                if (previousChapter != null) {
                    if (previousChapter.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            model.setBookList(previousChapter);
                        }
                    } else {
                        model.setBookList(previousChapter);
                    }
                }
                model.setRequest(true);
                model.setUseful(useful);
                getReadModels().add(model);

                // readModelsReverse中head赋值
                ReadModel model2 = new ReadModel();
                model2.setnType(ReadModel.N_TYPE.HEAD);
                // Unlike the other frame models, this one takes the neighbour without the
                // chapter_purchase check and without setRequest or setUseful.
                model2.setBookList(previousChapterReverse);
                getReadModelsReverse().add(model2);

                ReadModel indexModel = new ReadModel(); // 对应bookHead
                indexModel.setnType(ReadModel.N_TYPE.BOOK_HEAD);
                indexModel.setBookList(bookList);
                // The chapter's size is its page count, and its offset is 1 because index 0 of
                // readModels is the HEAD model.
                indexModel.setSize(urls.length);
                indexModel.setOffset(1);
                indexModel.setOffset_local(0);
                indexModel.setUrl(urls[0]);
                indexModel.setLocalWrapper(localWrapper == null || localWrapper.isEmpty() ? null : localWrapper.get(0));
                // A BOOK_HEAD is its own header node, and every BOOK_ITEM of the same chapter
                // points back to it, so any page can reach its chapter's size and offset.
                indexModel.setHeaderNode(indexModel);
                indexModel.setRequest(true);
                indexModel.setUseful(useful);

                // readModelsReverse中bookHead赋值  需要用到的model放进新集合去
                List<ReadModel> list = new ArrayList<>();
                list.add(indexModel);

                // Same rule as the HEAD link: a chapter whose chapter_purchase is "1" and that
                // returned a single URL is left out of bookHeaders.
                if (mCommicInfoHelper.getCurrentChapter(bookList.getId(), bookList.isAlone()).getChapter_purchase().equals("1")) {
                    if (urls.length != 1) {
                        bookHeaders.add(indexModel);
                    }
                } else {
                    bookHeaders.add(indexModel);
                }

                ReadModel item;
                for (int i = 1; i < urls.length; i++) {
                    item = new ReadModel();
                    item.setnType(ReadModel.N_TYPE.BOOK_ITEM);
                    item.setOffset_local(i);
                    item.setUrl(urls[i]);
                    // When localWrapper is not null it must hold at least urls.length entries,
                    // matched to urls by index, or get(i) throws.
                    item.setLocalWrapper(localWrapper == null ? null : localWrapper.get(i));
                    item.setHeaderNode(indexModel);
                    list.add(item);
                }

                // With three URLs, readModels becomes [HEAD, BOOK_HEAD, ITEM1, ITEM2, TAIL] and,
                // after the reverse, readModelsReverse becomes [HEAD, ITEM2, ITEM1, BOOK_HEAD,
                // TAIL].
                getReadModels().addAll(list);
                Collections.reverse(list);
                getReadModelsReverse().addAll(list); // 右向左

                ReadModel model3 = new ReadModel();
                model3.setnType(ReadModel.N_TYPE.TAIL);
                if (nextChapter != null) {
                    if (nextChapter.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            model3.setBookList(nextChapter);
                        }
                    } else {
                        model3.setBookList(nextChapter);
                    }
                }
                model3.setRequest(true);
                model3.setUseful(useful);
                getReadModels().add(model3);

                ReadModel model4 = new ReadModel();
                model4.setnType(ReadModel.N_TYPE.TAIL);
                if (nextChapterReverse != null) {
                    if (nextChapterReverse.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            model4.setBookList(nextChapterReverse);
                        }
                    } else {
                        model4.setBookList(nextChapterReverse);
                    }
                }
                getReadModelsReverse().add(model4);

                // Position 1 is the chapter's first page in readModels.
                if (onModelsCompleteListener != null)
                    onModelsCompleteListener.onLoadFinish(readModels, readModelsReverse, 1);
            }
        });
    }

    /**
     * 后续插入bookHeaders 并返回完整数据模型，其中包含对reverse替换操作
     *
     * @param useAppend 为true时转由appendTailBook处理，其余false
     */
    public void insertHeadBook(final BookList bookList, String sourceId, final OnReadModelsCompleteListener onModelsCompleteListener, boolean useAppend) {
        // Passing false stops appendTailBook from delegating back here, so the two methods cannot
        // bounce between each other.
        if (useAppend) {
            appendTailBook(bookList, sourceId, onModelsCompleteListener, false);
            return;
        }
        adRecommandPost--;

        mReadHelper.onReadChapter(mBookInfo, bookList, "head", sourceId, new ReadHelper.OnPreparedUrlsListener() {
            @Override
            public void onPrepared(String[] urls, List<ReadModel.LocalWrapper> localWrapper, boolean useful) {

                if (urls == null || urls.length == 0) {
                    return;
                }

                List<ReadModel> list = new ArrayList<>(urls.length);

                ReadModel indexModel = new ReadModel(); // 对应bookHead
                indexModel.setnType(ReadModel.N_TYPE.BOOK_HEAD);
                indexModel.setBookList(bookList);
                indexModel.setSize(urls.length);
                // A placeholder; the real offset is set by the recomputation loop further down,
                // once the chapter is in bookHeaders.
                indexModel.setOffset(-1);
                indexModel.setOffset_local(0);
                indexModel.setUrl(urls[0]);
                indexModel.setRequest(true);
                indexModel.setUseful(useful);
                indexModel.setLocalWrapper(localWrapper == null || localWrapper.isEmpty() ? null : localWrapper.get(0));
                indexModel.setHeaderNode(indexModel);
                list.add(indexModel);

                // An earlier chapter goes to the front of bookHeaders, under the same
                // chapter_purchase and single-URL rule as initParams.
                if (bookList != null) {
                    if (bookList.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            bookHeaders.add(0, indexModel);
                        }
                    } else {
                        bookHeaders.add(0, indexModel);
                    }
                }

                ReadModel item;
                for (int i = 1; i < urls.length; i++) {
                    item = new ReadModel();
                    item.setnType(ReadModel.N_TYPE.BOOK_ITEM);
                    item.setOffset_local(i);
                    item.setUrl(urls[i]);
                    item.setLocalWrapper(localWrapper == null ? null : localWrapper.get(i));
                    item.setHeaderNode(indexModel);
                    list.add(item);
                }

                // The list holds exactly one BOOK_HEAD, at index 0, so headerId ends up as this
                // chapter's id.
                String headerId = "";
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getnType() == ReadModel.N_TYPE.BOOK_HEAD) {
                        headerId = list.get(j).getBookList().getId();
                    }
                }

                // 识别是否已存在该数据
                for (int i = 0; i < getReadModels().size(); i++) {
                    if (getReadModels().get(i).getnType() == ReadModel.N_TYPE.BOOK_HEAD && getReadModels().get(i).getBookList().getId().equals(headerId)) {
                        getReadModels().remove(i);
                        break;
                    }
                }

                for (int i = 0; i < getReadModelsReverse().size(); i++) {
                    if (getReadModelsReverse().get(i).getnType() == ReadModel.N_TYPE.BOOK_HEAD && getReadModelsReverse().get(i).getBookList().getId().equals(headerId)) {
                        getReadModelsReverse().remove(i);
                        break;
                    }
                }

                // Index 1 places the new chapter right after the HEAD model, ahead of every
                // chapter already loaded.
                getReadModels().addAll(1, list);

                BookList previousChapter = mCommicInfoHelper.getPreviousChapter(bookList.getId(), bookList.isAlone());
                ReadModel model1 = new ReadModel();
                model1.setnType(ReadModel.N_TYPE.HEAD);
                if (previousChapter != null) {
                    if (previousChapter.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            model1.setBookList(previousChapter);
                        }
                    } else {
                        model1.setBookList(previousChapter);
                    }
                }
                // The old HEAD pointed at the chapter just inserted; the new one points one
                // chapter further back.
                getReadModels().remove(0);
                getReadModels().add(0, model1);

                // --------------------- reverse ---------------------- start
                ReadModel model2 = new ReadModel();
                model2.setnType(ReadModel.N_TYPE.TAIL);
                if (previousChapter != null) {
                    if (previousChapter.getChapter_purchase().equals("1")) {
                        if (urls.length != 1) {
                            model2.setBookList(previousChapter);
                        }
                    } else {
                        model2.setBookList(previousChapter);
                    }
                }
                Collections.reverse(list);
                // Inserting at size - 1 puts the reversed chapter before the old TAIL, which is
                // then dropped and replaced by model2.
                getReadModelsReverse().addAll(getReadModelsReverse().size() - 1, list);
                getReadModelsReverse().remove(getReadModelsReverse().size() - 1);
                getReadModelsReverse().add(model2);
                // --------------------- reverse ---------------------- end

                int offset = 1;
                for (int k = 0; k < bookHeaders.size(); k++) {
                    bookHeaders.get(k).setOffset(offset);
                    offset += bookHeaders.get(k).getSize();
                }

                // Both branches target the inserted chapter's last page. With three URLs,
                // readModels holds it at [1..3], so position 3 is ITEM2; in readModelsReverse the
                // reversed chapter ends just before TAIL, so size - 3 - 1 is again ITEM2. With one
                // URL the single page sits at 1 or at size - 2.
                int position = 1;
                if (isIsFromRightToLeft()) {
                    position = urls.length == 1 ? getReadModelsReverse().size() - 2 : getReadModelsReverse().size() - list.size() - 1;
                } else {
                    position = urls.length == 1 ? 1 : list.size();
                }

                if (onModelsCompleteListener != null) {
                    onModelsCompleteListener.onLoadFinish(readModels, readModelsReverse, position);
                }
            }
        });
    }

    /**
     * 后续直接在bookHeaders 尾部填充
     *
     * @param useInsert 为true时转由insertHeadBook处理，其余false
     */
    public void appendTailBook(final BookList bookList, String sourceId, final OnReadModelsCompleteListener onModelsCompleteListener, boolean useInsert) {
        // Passing false stops insertHeadBook from delegating back here.
        if (useInsert) {
            insertHeadBook(bookList, sourceId, onModelsCompleteListener, false);
            return;
        }
        adRecommandPost++;
        mReadHelper.onReadChapter(mBookInfo, bookList, "tail", sourceId, new ReadHelper.OnPreparedUrlsListener() {
            @Override
            public void onPrepared(String[] _urls, List<ReadModel.LocalWrapper> localWrapper, boolean useful) {
                // Any exception from here on is only printed, and the listener is then not called.
                try {
                    if (_urls == null || _urls.length == 0) {
                        return;

                    }

                    List<ReadModel> list = new ArrayList<>(_urls.length);
                    ReadModel indexModel = new ReadModel(); // 添加head对象
                    indexModel.setnType(ReadModel.N_TYPE.BOOK_HEAD);
                    indexModel.setBookList(bookList);
                    indexModel.setSize(_urls.length);
                    indexModel.setOffset(-1);
                    indexModel.setOffset_local(0);
                    indexModel.setUrl(_urls[0]);
                    indexModel.setRequest(true);
                    indexModel.setUseful(useful);
                    indexModel.setLocalWrapper(localWrapper == null || localWrapper.isEmpty() ? null : localWrapper.get(0));
                    indexModel.setHeaderNode(indexModel);
                    list.add(indexModel);
                    // Added unconditionally; chapters with a single page are pruned from
                    // bookHeaders further down.
                    bookHeaders.add(indexModel);

                    ReadModel bookItem;
                    for (int i = 1; i < _urls.length; i++) {
                        bookItem = new ReadModel();
                        bookItem.setnType(ReadModel.N_TYPE.BOOK_ITEM);
                        bookItem.setOffset_local(i);
                        bookItem.setUrl(_urls[i]);
                        bookItem.setHeaderNode(indexModel);
                        bookItem.setLocalWrapper(localWrapper == null ? null : localWrapper.get(i));
                        list.add(bookItem);
                    }

                    BookList nextChapter = mCommicInfoHelper.getNextChapter(bookList.getId(), bookList.isAlone());

                    ReadModel model1 = new ReadModel();
                    model1.setnType(ReadModel.N_TYPE.TAIL);
                    if (nextChapter != null) {
                        if (nextChapter.getChapter_purchase().equals("1")) {
                            if (_urls.length != 1) {
                                model1.setBookList(nextChapter);
                            }
                        } else {
                            model1.setBookList(nextChapter);
                        }
                    }

                    String headerId = "";
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getnType() == ReadModel.N_TYPE.BOOK_HEAD) {
                            headerId = list.get(j).getBookList().getId();
                        }
                    }

                    // 识别是否已存在该数据
                    for (int i = 0; i < getReadModels().size(); i++) {
                        if (getReadModels().get(i).getnType() == ReadModel.N_TYPE.BOOK_HEAD && getReadModels().get(i).getBookList().getId().equals(headerId)) {
                            getReadModels().remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < getReadModelsReverse().size(); i++) {
                        if (getReadModelsReverse().get(i).getnType() == ReadModel.N_TYPE.BOOK_HEAD && getReadModelsReverse().get(i).getBookList().getId().equals(headerId)) {
                            getReadModelsReverse().remove(i);
                            break;
                        }
                    }

                    // ---------------readModels操作----------------- start
                    getReadModels().addAll(getReadModels().size() - 1, list); // tailBook加入
                    getReadModels().remove(getReadModels().size() - 1); // 移除原tail，由新tail替代
                    getReadModels().add(model1);
                    // ---------------readModels操作----------------- end

                    // ---------------readModelsReverse操作----------------- start
                    Collections.reverse(list);
                    // Index 1 places the reversed chapter right after the reverse list's HEAD, and
                    // that HEAD is then replaced with one that links the following chapter.
                    getReadModelsReverse().addAll(1, list);
                    ReadModel model2 = new ReadModel();
                    model2.setnType(ReadModel.N_TYPE.HEAD);
                    BookList nextChapter1 = mCommicInfoHelper.getNextChapter(bookList.getId(), bookList.isAlone());
                    if (nextChapter1 != null) {
                        if (nextChapter1.getChapter_purchase().equals("1")) {
                            if (_urls.length != 1) {
                                model2.setBookList(nextChapter1);
                            }
                        } else {
                            model2.setBookList(nextChapter1);
                        }
                    }
                    getReadModelsReverse().remove(0);
                    getReadModelsReverse().add(0, model2);
                    // ---------------readModelsReverse操作----------------- end

                    // 删除单项内容
                    Iterator<ReadModel> iterator = bookHeaders.iterator();
                    while (iterator.hasNext()) { // 删除单项
                        ReadModel next = iterator.next();
                        if (next.getSize() == 1) {
                            iterator.remove();
                        }
                    }

                    int offset = 1;
                    for (int k = 0; k < bookHeaders.size(); k++) {
                        bookHeaders.get(k).setOffset(offset);
                        offset += bookHeaders.get(k).getSize();
                    }

                    // Both branches target the appended chapter's first page. In
                    // readModelsReverse, [HEAD, ITEM2, ITEM1, BOOK_HEAD, ...] puts it at
                    // list.size(); in readModels it sits just before the chapter's other pages and
                    // the TAIL, at size - list.size() - 1.
                    int position = 1;
                    if (isIsFromRightToLeft()) {
                        position = _urls.length == 1 ? 1 : list.size();
                    } else {
                        position = _urls.length == 1 ? getReadModels().size() - 2 : getReadModels().size() - list.size() - 1;
                    }

                    if (onModelsCompleteListener != null) {
                        onModelsCompleteListener.onLoadFinish(readModels, readModelsReverse, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener receives these same list objects, so later splices change what it already
     * holds.
     */
    public List<ReadModel> getReadModels() {
        return readModels;
    }

    public void setReadModels(List<ReadModel> readModels) {
        this.readModels = readModels;
    }

    public List<ReadModel> getReadModelsReverse() {
        return readModelsReverse;
    }

    public void setReadModelsReverse(List<ReadModel> readModelsReverse) {
        this.readModelsReverse = readModelsReverse;
    }

    public List<ReadModel> getBookHeaders() {
        return bookHeaders;
    }

    /**
     * Despite its name this replaces the bookHeaders list that later splices write into.
     */
    public void getBookHeaders(List<ReadModel> bookHeaders) {
        this.bookHeaders = bookHeaders;
    }

    public ReadModel getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(ReadModel currentModel) {
        this.currentModel = currentModel;
    }

    /**
     * position is an index into models when reading left to right and into reverseModels when
     * reading right to left.
     */
    public interface OnReadModelsCompleteListener {
        public void onLoadFinish(List<ReadModel> models, List<ReadModel> reverseModels, int position);
    }

    public void getReadModelTag(ReadModel model, ReadModel tag, boolean useAppend) {

    }

    public static void reset() {
    }
}
