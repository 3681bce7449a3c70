/*
 * Models one chapter of a comic, with status flags for normal, downloaded, previously read, locked
 * and newly updated packed as bits in one int. The enum is the public face of those flags:
 * status2Int and int2statsu convert between an enum value and its single bit. setstatus,
 * resetstatus and isStatus set, clear and test one bit, and getCstauts expands the whole mask into
 * a list. The chapter can also be parceled, cloned, or turned into a BookList record by
 * bookListFromChapterInfo.
 */
package com.prilatia.comic.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilatia.comic.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfo extends BaseBean implements Parcelable, Cloneable {

    public enum CHAPTERINFO_STATUS {NORMAL, DOWNLOADED, PREVIOUSREAD, LOCKED, NEW_UPDATE}

    // Bit flags combined in the status field
    public static final int STATUS_NORMAL = 1;
    /**
     * Each value is a distinct power of two so flags can be OR-ed together. A new flag needs the
     * next unused power (32) plus a case in every switch and check below.
     */
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_PREVIOUSREAD = 4;
    public static final int STATUS_LOCKED = 8;
    public static final int STATUS_NEW_UPDATE = 16;
    /**
     * Starts at 0, meaning no flag at all, not even NORMAL; zone() is the factory that sets
     * NORMAL.
     */
    private int status = 0;
    private String chapter_id;
    private String chapter_title;
    private String updatetime;
    private long filesize;
    private int chapter_order = 0;
    private String title;
    private String chapter_cover;
    private int comic_form;
    private String chapter_num;
    private String chapter_charge;
    private String user_charge;

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    private int is_hot;

    public String getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }

    public int getComic_form() {
        return comic_form;
    }

    public void setComic_form(int comic_form) {
        this.comic_form = comic_form;
    }


    public String getChapter_charge() {
        return chapter_charge;
    }

    public void setChapter_charge(String chapter_charge) {
        this.chapter_charge = chapter_charge;
    }

    public String getUser_charge() {
        return user_charge;
    }

    public void setUser_charge(String user_charge) {
        this.user_charge = user_charge;
    }

    @Override
    public String toString() {
        return "ChapterInfo{" +
                "status=" + status +
                ", chapter_id='" + chapter_id + '\'' +
                ", chapter_title='" + chapter_title + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", filesize=" + filesize +
                ", chapter_order=" + chapter_order +
                ", chapter_cover='" + chapter_cover + '\'' +
                ", comic_form=" + comic_form +
                ", chapter_num=" + chapter_num +
                ", title='" + title + '\'' +
                '}';
    }

    public String getChapter_cover() {
        return chapter_cover;
    }

    public void setChapter_cover(String chapter_cover) {
        this.chapter_cover = chapter_cover;
    }

    /**
     * Maps an enum value to its single bit. The switch covers every constant, so the STATUS_NORMAL
     * start value is only a fallback. A null argument throws NullPointerException when the switch
     * reads it.
     */
    public static int status2Int(CHAPTERINFO_STATUS st) {
        int i = STATUS_NORMAL;
        switch (st) {
            case NORMAL:
                i = STATUS_NORMAL;
                break;
            case DOWNLOADED:
                i = STATUS_DOWNLOADED;
                break;
            case PREVIOUSREAD:
                i = STATUS_PREVIOUSREAD;
                break;
            case LOCKED:
                i = STATUS_LOCKED;
                break;
            case NEW_UPDATE:
                i = STATUS_NEW_UPDATE;
                break;
        }
        return i;
    }

    /**
     * Recognizes only exact single-bit values. A combined mask such as 10 (DOWNLOADED|LOCKED), or
     * 0, matches no case and returns NORMAL, so getCstauts passes it one bit at a time.
     */
    public static CHAPTERINFO_STATUS int2statsu(int i) {
        CHAPTERINFO_STATUS st = CHAPTERINFO_STATUS.NORMAL;
        switch (i) {
            case STATUS_NORMAL:
                st = CHAPTERINFO_STATUS.NORMAL;
                break;
            case STATUS_DOWNLOADED:
                st = CHAPTERINFO_STATUS.DOWNLOADED;
                break;
            case STATUS_PREVIOUSREAD:
                st = CHAPTERINFO_STATUS.PREVIOUSREAD;
                break;
            case STATUS_LOCKED:
                st = CHAPTERINFO_STATUS.LOCKED;
                break;
            case STATUS_NEW_UPDATE:
                st = CHAPTERINFO_STATUS.NEW_UPDATE;
                break;
        }
        return st;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Tests the bits from lowest to highest, so the list follows enum order. For example, status
     * 10 yields [DOWNLOADED, LOCKED] and status 0 yields an empty list.
     */
    public List<CHAPTERINFO_STATUS> getCstauts() {
        List<CHAPTERINFO_STATUS> list = new ArrayList<CHAPTERINFO_STATUS>();
        if ((this.status & STATUS_NORMAL) == STATUS_NORMAL)
            list.add(int2statsu(STATUS_NORMAL));
        if ((this.status & STATUS_DOWNLOADED) == STATUS_DOWNLOADED)
            list.add(int2statsu(STATUS_DOWNLOADED));
        if ((this.status & STATUS_PREVIOUSREAD) == STATUS_PREVIOUSREAD)
            list.add(int2statsu(STATUS_PREVIOUSREAD));
        if ((this.status & STATUS_LOCKED) == STATUS_LOCKED)
            list.add(int2statsu(STATUS_LOCKED));
        if ((this.status & STATUS_NEW_UPDATE) == STATUS_NEW_UPDATE)
            list.add(int2statsu(STATUS_NEW_UPDATE));
        return list;
    }

    /**
     * Adds a flag without touching the others: from 2, setstatus(LOCKED) gives 2|8 = 10. Setting a
     * flag that is already present leaves the value unchanged.
     */
    public void setstatus(CHAPTERINFO_STATUS st) {
        this.status = status2Int(st) | this.status;
    }

    /**
     * Returns true only if the bit matching st is set, regardless of other flags; with status 10,
     * both DOWNLOADED and LOCKED test true.
     */
    public boolean isStatus(CHAPTERINFO_STATUS st) {
        if (st == CHAPTERINFO_STATUS.NORMAL && (this.status & STATUS_NORMAL) == STATUS_NORMAL)
            return true;
        if (st == CHAPTERINFO_STATUS.DOWNLOADED && (this.status & STATUS_DOWNLOADED) == STATUS_DOWNLOADED)
            return true;
        if (st == CHAPTERINFO_STATUS.PREVIOUSREAD && (this.status & STATUS_PREVIOUSREAD) == STATUS_PREVIOUSREAD)
            return true;
        if (st == CHAPTERINFO_STATUS.LOCKED && (this.status & STATUS_LOCKED) == STATUS_LOCKED)
            return true;
        if (st == CHAPTERINFO_STATUS.NEW_UPDATE && (this.status & STATUS_NEW_UPDATE) == STATUS_NEW_UPDATE)
            return true;
        return false;
    }

    /**
     * Clears one flag with AND NOT: from 10, resetstatus(DOWNLOADED) gives ~2 & 10 = 8. Clearing a
     * flag that is not set changes nothing.
     */
    public void resetstatus(CHAPTERINFO_STATUS st) {
        this.status = (~status2Int(st)) & this.status;
    }

    /**
     * Builds a placeholder chapter whose chapter_title is "" and whose status is 1 (NORMAL only);
     * all other fields keep their defaults.
     */
    public static ChapterInfo zone() {
        ChapterInfo ci = new ChapterInfo();
        ci.setChapter_title("");
        ci.setstatus(CHAPTERINFO_STATUS.NORMAL);
        return ci;
    }


    /**
     * Writes 11 values in the order createFromParcel reads them. status goes first as the raw
     * bitmask, so every flag travels in one int; is_hot and chapter_cover are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(chapter_id);
        dest.writeString(chapter_title);
        dest.writeString(updatetime);
        dest.writeLong(filesize);
        dest.writeInt(chapter_order);
        dest.writeString(title);
        dest.writeInt(comic_form);
        dest.writeString(chapter_num);
        dest.writeString(chapter_charge);
        dest.writeString(user_charge);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the 11 values back in writeToParcel's order, assigning private fields directly.
     */
    public static final Creator<ChapterInfo> CREATOR = new Creator<ChapterInfo>() {
        @Override
        public ChapterInfo createFromParcel(Parcel source) {
            ChapterInfo c = new ChapterInfo();
            c.status = source.readInt();
            c.chapter_id = source.readString();
            c.chapter_title = source.readString();
            c.updatetime = source.readString();
            c.filesize = source.readLong();
            c.chapter_order = source.readInt();
            c.title = source.readString();
            c.comic_form = source.readInt();
            c.chapter_num = source.readString();
            c.chapter_charge = source.readString();
            c.user_charge = source.readString();
            return c;
        }

        @Override
        public ChapterInfo[] newArray(int size) {
            return new ChapterInfo[size];
        }
    };

    public static Creator<ChapterInfo> getCreator() {
        return CREATOR;
    }

    /**
     * Makes a shallow copy, so the status int is duplicated and later setstatus calls on the copy
     * leave the original alone. On CloneNotSupportedException the trace is printed and null is
     * returned.
     */
    @Override
    public Object clone() {
        ChapterInfo c = null;
        try {
            c = (ChapterInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Copies title, order, id, update time and number from entity into a new BookList tied to
     * comic_id, and a null entity gives empty strings and order 0 instead. Any exception is
     * printed and whatever bookList holds at that point is returned.
     */
    public static BookList bookListFromChapterInfo(String comic_id, ChapterInfo entity) {
        BookList bookList = null;
        try {
            bookList = new BookList();
            bookList.setComic_id(comic_id);
            if (entity != null) {
                bookList.setChapter_name(entity.getChapter_title());
                bookList.setChapter_order(entity.getChapter_order());
                bookList.setId(entity.getChapter_id());
                bookList.setUpdatetime(entity.getUpdatetime());
                bookList.setChapter_num(entity.getChapter_num());
            } else {
                bookList.setChapter_name("");
                bookList.setChapter_order(0);
                bookList.setId("");
                bookList.setUpdatetime("");
                bookList.setChapter_num("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookList;
    }
}
