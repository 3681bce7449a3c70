/*
 * Turns a timestamp given in seconds into a label measured against the device clock. Anything a
 * week or more old falls back to a full date and time string in the default time zone.
 */
package com.prilatia.comic.second.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式工具
 * 规则：1、7天及以上用yyyy-MM-dd HH:mm格式显示
 *       2、1天及以上用**天前显示
 *       3、1小时及以上用**小时前显示
 *       4、其余用**分钟前显示，最少1分钟
 */
public class DateFormatTool {

    private static final long SECOND = 1000;
    /**
     * Equals 60 * 1000 = 60,000 ms and serves below as the minute unit.
     */
    private static final long MILLIS = SECOND * 60;
    private static final long HOUR = MILLIS * 60;
    private static final long DAY = HOUR * 24;
    private static final long WEEK = DAY * 7;

    public static String getFormatDate(long date) {
        // The input is in seconds, so multiplying by 1000 puts it on the same scale as
        // currentTimeMillis.
        long ctime = date * 1000;
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long diff = timestamp - ctime;
        if (diff >= WEEK) {
            return mSimpleDateFormat.format(new Date(ctime));
        }
        if (diff >= DAY) {
            return diff / DAY + "天前";
        }
        if (diff >= HOUR) {
            return diff / HOUR + "小时前";
        }
        // Integer division truncates: 90 s gives 1, and a gap under a minute or a future time
        // (negative diff) gives 0 or less, which is shown as 1 minute.
        return (diff / MILLIS) <= 0 ? 1 + "分钟前" : (diff / MILLIS) + "分钟前";
    }
}
