/*
 * One download task (a comic chapter or a novel chapter) held as plain fields: where it comes
 * from, where it is stored, its status, how many bytes have arrived, the total size, and how many
 * retries have been made. The record can be passed between Android components as a Parcel.
 * writeToParcel writes every field in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order, so the two sequences must always change together. Everything else is
 * getters and setters, with no checks on their values.
 */
package com.prilatia.comic.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilatia.comic.base.BaseBean;

/**
 * 下载实体
 */
public class DownLoadWrapper extends BaseBean implements Parcelable {

    /**
     * A value for the status field. The file declares only this constant and the deprecated one
     * below; no other status values appear here.
     */
    public static final int STATUS_HANG = 32;// 等待
    /** 弃用 */
    @Deprecated
    public static final int STATUS_HANG_PAUSE = 64;  // 等待中暂停
    /** 下载类型:漫画 */
    public static final int TYPE_CARTOON = 0;
    /** 下载类型:小说 */
    public static final int TYPE_NOVEL = 1;

    /**
     * Kept as a String. Parcelling and toString pass it along unchanged and never parse it.
     */
    private String commic_id;// 漫画id
    private String chapterid;// 章节id
    private String webpath; // 原始url
    private String localpath; // 本地存储URL
    /**
     * Starts at 0 on a new instance, and this class assigns it only through setStatus and
     * createFromParcel.
     */
    private int status; // 当前下载的状态
    @Deprecated
    private long downloadid; // download id ：系统的下载
    /**
     * Read together with filesize it gives progress. For example, 512 received of a 2048 filesize
     * means a quarter has arrived. This class never compares the two.
     */
    private long downloadsize; // 当前总接收文件大小

    @Deprecated
    private String downloadbase;
    /**
     * An int flag, not a boolean. It defaults to 0 and is copied through the Parcel with
     * writeInt/readInt.
     */
    private int allow_3g = 0; // 是否允许3g 下载
    /**
     * Starts at -1 rather than 0 until set_id is called. createFromParcel overwrites it with
     * whatever value was parcelled.
     */
    private int _id = -1; // 本地数据库保存的id

    private String title; // 漫画标题
    private String chapter_title;// 章节标题
    private long chapter_order;// 章节顺序
    private long filesize; // 文件总大小

    private String first_letter;// 该章所属类别的首字母

    /**
     * Nothing in this class increments it. Callers change it through setRetry, and it is carried
     * across the Parcel.
     */
    private int retry = 0; // 重试的次数

    /** 弃用：下载标识 */
    @Deprecated
    private int flag_down = 0;
    /** 下载类型，漫画或小说 */
    private int type = TYPE_CARTOON;

    /** 小说相关协议所需字段 */
    private String novel_id;
    private String novel_volume_id;
    private String novel_chapter_id;
    /** 创建时间 */
    private long create_time;

    public String getCommic_id() {
        return commic_id;
    }

    public void setCommic_id(String commic_id) {
        this.commic_id = commic_id;
    }

    public int getAllow_3g() {
        return allow_3g;
    }

    public void setAllow_3g(int allow_3g) {
        this.allow_3g = allow_3g;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getWebpath() {
        return webpath;
    }

    public void setWebpath(String webpath) {
        this.webpath = webpath;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Deprecated
    public long getDownloadid() {
        return downloadid;
    }

    @Deprecated
    public void setDownloadid(long downloadid) {
        this.downloadid = downloadid;
    }

    public long getDownloadsize() {
        return downloadsize;
    }

    public String getDownloadbase() {
        return downloadbase;
    }

    public void setDownloadbase(String downloadbase) {
        this.downloadbase = downloadbase;
    }

    public void setDownloadsize(long downloadsize) {
        this.downloadsize = downloadsize;
    }

    public int getFlag_down() {
        return flag_down;
    }

    public void setFlag_down(int flag_down) {
        this.flag_down = flag_down;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public long getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(long chapter_order) {
        this.chapter_order = chapter_order;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getCreate_time() {
        return create_time;
    }
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
    public String getNovel_id() {
        return novel_id;
    }
    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }
    public String getNovel_volume_id() {
        return novel_volume_id;
    }
    public void setNovel_volume_id(String novel_volume_id) {
        this.novel_volume_id = novel_volume_id;
    }
    public String getNovel_chapter_id() {
        return novel_chapter_id;
    }
    public void setNovel_chapter_id(String novel_chapter_id) {
        this.novel_chapter_id = novel_chapter_id;
    }
    public String getFirst_letter() {
        return first_letter;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    /**
     * Returns 0 because the parcelled content holds no file descriptors, only strings, ints and
     * longs.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The deprecated fields downloadid, downloadbase and flag_down are still written. Dropping one
     * here without dropping its matching read in createFromParcel would shift every later field
     * onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.commic_id);
        dest.writeString(this.chapterid);
        dest.writeString(this.webpath);
        dest.writeString(this.localpath);
        dest.writeInt(this.status);
        dest.writeLong(this.downloadid);
        dest.writeLong(this.downloadsize);
        // _id is written after downloadsize and before downloadbase, not in declaration order.
        // createFromParcel reads it at the same position.
        dest.writeInt(this._id);
        dest.writeString(this.downloadbase);
        dest.writeInt(this.allow_3g);
        dest.writeString(this.title);
        dest.writeString(this.chapter_title);
        dest.writeLong(this.chapter_order);
        dest.writeLong(this.filesize);
        dest.writeString(this.first_letter);
        dest.writeInt(this.retry);
        dest.writeInt(flag_down);
        dest.writeInt(this.type);
        dest.writeString(this.novel_id);
        dest.writeString(this.novel_volume_id);
        dest.writeString(this.novel_chapter_id);
        // create_time is the last value written, so a new field appended after it must also be
        // read last in createFromParcel.
        dest.writeLong(this.create_time);
    }

    /**
     * Reads each field with the same type and in the same order as writeToParcel. For example,
     * reading readInt where writeLong was used would misalign every following value.
     */
    public static final Parcelable.Creator<DownLoadWrapper> CREATOR = new Parcelable.Creator<DownLoadWrapper>() {
        @Override
        public DownLoadWrapper createFromParcel(Parcel source) {
            // Built with the implicit no-arg constructor, so the defaults (_id -1, type
            // TYPE_CARTOON, retry 0) exist briefly and are then overwritten by the parcelled
            // values.
            DownLoadWrapper wrapper = new DownLoadWrapper();
            wrapper.commic_id = source.readString();
            wrapper.chapterid = source.readString();
            wrapper.webpath = source.readString();
            wrapper.localpath = source.readString();
            wrapper.status = source.readInt();
            wrapper.downloadid = source.readLong();
            wrapper.downloadsize = source.readLong();
            wrapper._id = source.readInt();
            wrapper.downloadbase = source.readString();
            wrapper.allow_3g = source.readInt();
            wrapper.title = source.readString();
            wrapper.chapter_title = source.readString();
            wrapper.chapter_order = source.readLong();
            wrapper.filesize = source.readLong();
            wrapper.first_letter = source.readString();
            wrapper.retry = source.readInt();
            wrapper.flag_down = source.readInt();
            wrapper.type = source.readInt();
            wrapper.novel_id = source.readString();
            wrapper.novel_volume_id = source.readString();
            wrapper.novel_chapter_id = source.readString();
            wrapper.create_time = source.readLong();
            return wrapper;
        }

        @Override
        public DownLoadWrapper[] newArray(int size) {
            return new DownLoadWrapper[size];
        }
    };

    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Parcelable.Creator<DownLoadWrapper> getCreator() {
        return CREATOR;
    }

    /**
     * Lists every field except create_time, so two records that differ only in creation time print
     * the same.
     */
    @Override
    public String toString() {
        return "DownLoadWrapper [commic_id=" + commic_id + ", chapterid="
                + chapterid + ", webpath=" + webpath + ", localpath="
                + localpath + ", status=" + status + ", downloadid="
                + downloadid + ", downloadsize=" + downloadsize
                + ", downloadbase=" + downloadbase + ", allow_3g="
                + allow_3g + ", _id=" + _id + ", title=" + title +
                ", chapter_title=" + chapter_title + ", chapter_order="
                + chapter_order + ", filesize=" + filesize +
                ", first_letter=" + first_letter +
                ", retry=" + retry +
                ", flag_down=" + flag_down
                + ", type=" + type
                + ", novel_id=" + novel_id
                + ", novel_volume_id=" + novel_volume_id
                + ", novel_chapter_id=" + novel_chapter_id
                + "]";
    }
}
