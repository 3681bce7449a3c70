/*
 * Describes one chapter entry of a comic: its id, owning comic_id, name, order, size, number,
 * purchase strings and isAlone flag. An instance can travel three ways: as a Parcel through
 * writeToParcel and CREATOR, through Java serialization, and as a shallow copy through clone. The
 * parcel path carries only part of the state, in a fixed order that ends with BaseBean's helper,
 * so writer and reader must change together. ChapterInfo.bookListFromChapterInfo builds instances
 * from chapter data.
 */
package com.prilatia.comic.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilatia.comic.base.BaseBean;

import java.io.Serializable;

public class BookList extends BaseBean implements Parcelable, Cloneable, Serializable {
    /**
     * Fixes the serialization id, so Java serialization does not compute one from the class shape
     * and edits to the class keep the same id.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String createtime;
    private String updatetime;
    private String comic_id;
    private String user_purchase;

    public String getChapter_purchase() {
        return chapter_purchase;
    }

    public void setChapter_purchase(String chapter_purchase) {
        this.chapter_purchase = chapter_purchase;
    }

    public String getUser_purchase() {
        return user_purchase;
    }

    public void setUser_purchase(String user_purchase) {
        this.user_purchase = user_purchase;
    }

    private String chapter_purchase;
    private String chapter_name;
    private int chapter_order;
    private String filesize;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isAlone;
    private String chapter_num;

    public String getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public boolean isAlone() {
        return isAlone;
    }

    public void setAlone(boolean alone) {
        isAlone = alone;
    }

    /**
     * Writes id, comic_id, chapter_name, chapter_order, filesize, chapter_num and isAlone, then
     * passes the parcel to BaseBean's superWriteToParcel. createtime, updatetime, user_purchase
     * and chapter_purchase are not written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(comic_id);
        dest.writeString(chapter_name);
        dest.writeInt(chapter_order);
        dest.writeString(filesize);
        dest.writeString(chapter_num);
        dest.writeByte((byte) (isAlone ? 1 : 0));
        // The inherited data goes last, so createFromParcel must call superCreateFromParcel only
        // after reading all seven of this class's values.
        superWriteToParcel(dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the seven values in writeToParcel's order, and any byte other than 1 gives isAlone
     * false. superCreateFromParcel then fills the inherited part from the rest of the parcel.
     */
    public static final Creator<BookList> CREATOR = new Creator<BookList>() {
        @Override
        public BookList createFromParcel(Parcel source) {
            BookList b = new BookList();
            b.id = source.readString();
            b.comic_id = source.readString();
            b.chapter_name = source.readString();
            b.chapter_order = source.readInt();
            b.filesize = source.readString();
            b.chapter_num = source.readString();
            b.isAlone = source.readByte() == 1;
            superCreateFromParcel(b, source);
            return b;
        }

        @Override
        public BookList[] newArray(int size) {
            return new BookList[size];
        }
    };

    public static Creator<BookList> getCreator() {
        return CREATOR;
    }


    @Override
    public String toString() {
        return "BookList{" +
                "id='" + id + '\'' +
                ", createtime='" + createtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", comic_id='" + comic_id + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", chapter_order=" + chapter_order +
                ", filesize='" + filesize + '\'' +
                ", isAlone=" + isAlone +
                ", chapter_num='" + chapter_num + '\'' +
                '}';
    }

    /**
     * Makes a shallow copy through Object.clone, so fields are copied by value and String
     * references are shared, though Strings cannot change. If CloneNotSupportedException is
     * thrown, the trace is printed and null is returned, so callers should check the result.
     */
    @Override
    public Object clone() {
        BookList booklist = null;
        try {
            booklist = (BookList) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return booklist;
    }
}
