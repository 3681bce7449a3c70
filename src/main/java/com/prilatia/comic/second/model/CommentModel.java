/*
 * Carries one comment or reply between the comment screens: values parsed from the reply sit
 * beside the locally set floor, display and praise, and the whole object can cross an Intent as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel handle the same twenty fields in the same
 * order with matching types, so the two must be edited together; a new field needs one write and
 * one read at the same position in both.
 */
package com.prilatia.comic.second.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment or reply. Ids are primitive longs so that == against PraiseModel's Long ids and the
 * login uid compares values. created_at is in epoch seconds. type: 0 none, 1 look chat, 2 look
 * replies. praise, display and floor are set locally. Parcelable: comment lists are returned in an
 * Intent.
 */
public class CommentModel implements Parcelable {

    private long comment_id;
    private long parent_id;
    private long content_id;
    private long user_id;
    private String user_name;
    private String avatar;
    private String content;
    /**
     * Epoch seconds, so multiply by 1000 before handing it to millisecond APIs such as
     * java.util.Date; for example, 90 seconds becomes 90000 ms.
     */
    private long created_at;
    private long updated_at;
    /**
     * Kept as a long, so the count cannot overflow at int's limit of 2147483647.
     */
    private long like_amount;
    private String reply_comment;
    private String reply_name;
    private int type;
    private int user_del;
    private int verify_status;
    private String reject_reason;
    private int num;
    /**
     * Set locally rather than taken from the reply, yet parceled, so a value set before the list
     * goes into an Intent survives the trip.
     */
    private int floor;
    private int display;
    /**
     * Local like state for this comment, held as an int and carried through the parcel with the
     * other local fields.
     */
    private int praise;

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getLike_amount() {
        return like_amount;
    }

    public void setLike_amount(long like_amount) {
        this.like_amount = like_amount;
    }

    public String getReply_comment() {
        return reply_comment;
    }

    public void setReply_comment(String reply_comment) {
        this.reply_comment = reply_comment;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_del() {
        return user_del;
    }

    public void setUser_del(int user_del) {
        this.user_del = user_del;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the parcel layout that CREATOR reads back. String fields may be null,
        // because Parcel.writeString accepts null and readString returns it.
        dest.writeLong(comment_id);
        dest.writeLong(parent_id);
        dest.writeLong(content_id);
        dest.writeLong(user_id);
        dest.writeString(user_name);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeLong(like_amount);
        dest.writeString(reply_comment);
        dest.writeString(reply_name);
        dest.writeInt(type);
        dest.writeInt(user_del);
        dest.writeInt(verify_status);
        dest.writeString(reject_reason);
        dest.writeInt(num);
        dest.writeInt(floor);
        dest.writeInt(display);
        dest.writeInt(praise);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a comment from a
     * parcel, so the name and modifiers must stay exactly as they are.
     */
    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            CommentModel m = new CommentModel();
            // Assigns straight into the private fields. Reading one value with the wrong type
            // shifts every later read: reading user_name as an int, for example, would misplace
            // all the fields after it.
            m.comment_id = in.readLong();
            m.parent_id = in.readLong();
            m.content_id = in.readLong();
            m.user_id = in.readLong();
            m.user_name = in.readString();
            m.avatar = in.readString();
            m.content = in.readString();
            m.created_at = in.readLong();
            m.updated_at = in.readLong();
            m.like_amount = in.readLong();
            m.reply_comment = in.readString();
            m.reply_name = in.readString();
            // The ints follow the strings exactly as in writeToParcel. Swapping two reads of the
            // same type, such as type and user_del, would silently exchange their values without
            // any error.
            m.type = in.readInt();
            m.user_del = in.readInt();
            m.verify_status = in.readInt();
            m.reject_reason = in.readString();
            m.num = in.readInt();
            m.floor = in.readInt();
            m.display = in.readInt();
            m.praise = in.readInt();
            return m;
        }

        @Override
        public CommentModel[] newArray(int size) {
            // Required by Parcelable.Creator for arrays of comments; returns an array of the given
            // size filled with nulls.
            return new CommentModel[size];
        }
    };
}
