/*
 * Builds the display model for one reading-history entry from either a comic ReadHistory (type
 * "0") or a novel ReadHistory4Novel (type "1"). The static modelFrom factories copy the id, time,
 * cover, name and latest chapter, keep the source record, and format a progress string. The
 * updateReadpage overloads recompute only that string on an existing model. The static time
 * helpers turn read times into second stamps held as text.
 */
package com.prilatia.comic.mainpage.dao;

import android.content.Context;

import com.prilatia.comic.R;
import com.prilatia.comic.base.BaseBean;
import com.prilatia.comic.mainpage.bean.ReadHistory;
import com.prilatia.comic.mainpage.bean.ReadHistory4Novel;
import com.prilatia.comic.mainpage.bean.ReadHistoryImpl;

import java.text.SimpleDateFormat;

public class ReadHistoryAbstract extends BaseBean {

    /**
     * 锁定的项目
     */
    public static final int TAG_LOCKED = 0x0312;

    /**
     * Defaults to "0", the same value the comic factory sets.
     */
    private String type = "0";
    private ReadHistory readHistory;
    private ReadHistory4Novel readHistory4Novel;

    private String id;
    private String readtime;
    private String cover;
    private String name;
    private String update_str;
    private String progress;
    private int online;

    public ReadHistoryAbstract() {
        // 初始化锁定设置
        setTag(TAG_LOCKED, false);
    }

    /**
     * Two entries are equal when type, id and read time match; cover, name and progress are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        ReadHistoryAbstract obj = (ReadHistoryAbstract) o;
        return obj.getType().equals(type) && obj.getId().equals(id) && obj.getReadtime().equals(readtime);
    }

    public static void updateReadpage(Context app, ReadHistoryAbstract model, ReadHistory origin, int readPage) {
        // Adds readPage to the stored page before formatting: chapter "Ch 3", stored page 4 and
        // readPage 1 give "Ch 3 5" followed by the browse_page string.
        model.setProgress(origin.getChaptername() + " " + (origin.getReadPage() + readPage) + app.getString(R.string.browse_page));
    }

    public static void updateReadpage(Context app, ReadHistoryAbstract model, ReadHistory origin) {
        updateReadpage(app, model, origin, 0);
    }

    public static ReadHistoryAbstract modelFrom(Context app, ReadHistory origin, int readPage) {

        // Returns null without a Context, because the page label comes from string resources.
        if (app == null)
            return null;

        ReadHistoryAbstract model = new ReadHistoryAbstract();
        model.setReadHistory(origin);

        model.setType("0");
        model.setId(origin.getBookid());
        model.setReadtime(origin.getReadTime());
        model.setCover(origin.getCover());
        model.setName(origin.getBookname());
        model.setUpdate_str(origin.getLast_update_chapter_name());
        model.setProgress(origin.getChaptername() + " " + (origin.getReadPage() + readPage) + app.getString(R.string.browse_page));
        model.setOnline(origin.getOnline());
        return model;
    }

    public static ReadHistoryAbstract modelFrom(Context app, ReadHistory origin) {
        return modelFrom(app, origin, 0);
    }


    public static void updateReadpage(ReadHistoryAbstract model, ReadHistory4Novel origin) {

        // Percent read, truncated by the int cast: read_progress 250 of totle_length 1000 gives
        // 25, shown as volume, chapter and "25%".
        int readPage = (int)((float)origin.getRead_progress() / origin.getTotle_length() * 100f);
        model.setProgress(origin.getVolume_name() + " " + origin.getChapter_name() + " " + readPage + "%");
    }

    public static ReadHistoryAbstract modelFrom(Context app, ReadHistory4Novel origin) {
        // A null Context yields null here too, although the novel progress string does not use
        // resources.
        if (app == null)
            return null;

        ReadHistoryAbstract model = new ReadHistoryAbstract();
        model.setReadHistory4Novel(origin);

        model.setType("1");
        model.setId(origin.getNovel_id());
        model.setReadtime(origin.getReadTime());
        model.setCover(origin.getCover());
        model.setName(origin.getNovel_name());
        model.setUpdate_str(origin.getLast_update_chapter_name());

        int readPage = (int)((float)origin.getRead_progress() / origin.getTotle_length() * 100f);
        model.setProgress(origin.getVolume_name() + " " + origin.getChapter_name() + " " + readPage + "%");
        model.setOnline(origin.getOnline());
        return model;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ReadHistory getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadHistory readHistory) {
        this.readHistory = readHistory;
    }

    public ReadHistory4Novel getReadHistory4Novel() {
        return readHistory4Novel;
    }

    public void setReadHistory4Novel(ReadHistory4Novel readHistory4Novel) {
        this.readHistory4Novel = readHistory4Novel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadtime() {
        return readtime;
    }

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdate_str() {
        return update_str;
    }

    public void setUpdate_str(String update_str) {
        this.update_str = update_str;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public static String getCurrentTimeStr() {
        // Seconds since the epoch as decimal text, which is ten digits for current times.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String elderDate2Stamp(String dateStr) {
        try {
            // SimpleDateFormat parses in the default time zone, so the stamp depends on the device
            // zone; any parse failure is printed and yields an empty string.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(format.parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void formartReadHistoryStamp(ReadHistoryImpl remark) {
        // Converts only values that contain a colon or are longer than ten characters, so stamps
        // already in seconds are left as they are.
        if (remark.getReadTime() != null && (remark.getReadTime().contains(":") || remark.getReadTime().length() > 10)) {
            remark.setReadTime(formartReadHistoryStamp(remark.getReadTime()));
        }
    }

    public static String formartReadHistoryStamp(String timeStamp) {
        if (timeStamp == null || timeStamp.length() == 0) {
            return "";
        }

        String rtn = "";
        if (timeStamp.contains(":")) {
            rtn = elderDate2Stamp(timeStamp);
        } else {
            // A stamp longer than ten characters is cut to its first ten, e.g. 1234567890123
            // becomes 1234567890; a value with no colon and ten or fewer characters returns an
            // empty string.
            if (timeStamp.length() > 10) {
                rtn = timeStamp.substring(0, 10);
            }
        }
        return rtn;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
