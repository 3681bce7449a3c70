/*
 * Holds one interaction's id, author id, text, chapter id, page and praise count, and passes
 * through Parcels in a fixed field order. writeToParcel writes six fields and CREATOR reads them
 * back in exactly that order, so adding or moving a field means changing both. The two playback
 * flags are left out, so a copy made from a Parcel always starts with both false.
 */
package com.prilatia.comic.mainpage.interaction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One interaction (a short comment shown on a reader page). page -1 means any page; num is its
 * praise count. played and playing are runtime state and are not parceled.
 */
public class InteractionPlayBean implements Parcelable {

    /**
     * The ids are kept as strings, including the chapter id.
     */
    private String id;
    private String uid;
    private String content;
    private String chapter_id;
    /**
     * An int, so a value missing from the source defaults to 0 and not to -1.
     */
    private int page;
    private int num;
    /**
     * Runtime flags only; they are not written to the Parcel and reset to false in any copy made
     * from one.
     */
    private boolean played;
    private boolean playing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that createFromParcel reads back; both sides must
        // list the same fields in the same order, or later values land in the wrong fields.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(content);
        dest.writeString(chapter_id);
        dest.writeInt(page);
        dest.writeInt(num);
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR.
     */
    public static final Creator<InteractionPlayBean> CREATOR = new Creator<InteractionPlayBean>() {
        @Override
        public InteractionPlayBean createFromParcel(Parcel in) {
            // Builds through the no-argument constructor and assigns the fields directly, so
            // played and playing keep their default false.
            InteractionPlayBean b = new InteractionPlayBean();
            b.id = in.readString();
            b.uid = in.readString();
            b.content = in.readString();
            b.chapter_id = in.readString();
            b.page = in.readInt();
            b.num = in.readInt();
            return b;
        }

        @Override
        public InteractionPlayBean[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcel expects for typed arrays.
            return new InteractionPlayBean[size];
        }
    };
}
