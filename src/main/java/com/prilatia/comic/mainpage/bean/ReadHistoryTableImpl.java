/*
 * Declares the storage operations for reading records: insert, list the unsynced ones, fetch by
 * book id, update the online flag and delete by book id, all through ReadHistoryImpl.
 */
package com.prilatia.comic.mainpage.bean;

import java.util.List;

public interface ReadHistoryTableImpl {

    /**
     * 新增一条记录
     */
    public long addReadRecordImpl(ReadHistoryImpl mInfo);



    /**
     * 获取还没有同步到服务器的数据
     */
    public List<? extends ReadHistoryImpl> getOfflineRecords();

    public ReadHistoryImpl getUnOfflineRecordByBookId(String bookid);

    public ReadHistoryImpl getRecordByBookId(String bookid);



    public int updateOffLineFlag(String book_id,int online);
    public  int removeByBookId(String bookid);
}
