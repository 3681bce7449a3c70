/*
 * Defines what history table code needs from a reading record: a work id, a read time, an online
 * sync flag, and plain and keyed tag slots for extra data.
 */
package com.prilatia.comic.mainpage.bean;

public interface ReadHistoryImpl {


    /**
     * @return 本地阅读记录id
     */
    public String getWorkId();

    /**
     * 阅读记录 读取插入时间
     */
    public String getReadTime();

    /**
     * 设置阅读记录时间
     */
    public void setReadTime(String readTime);

    /**
     * @return 本地记录是否同步
     */
    public int  getOnline();

    public void setOnline(int online);
    public Object getTag();
    public void setTag(Object data);
    public Object getTag(int key);
    public void setTag(int key,Object data);
}
