/*
 * Holds one book's listing data (identity, titles, cover, authors, update info and chapter count)
 * and carries it between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel are a pair that must stay in lockstep. Each value is written and read
 * back in the same position with the same primitive kind, because a Parcel carries no field names.
 * The type field selects between the two TYPE_ constants and starts as TYPE_CARTOON, so an object
 * whose type is never set reads as a cartoon.
 */
package com.prilatia.comic.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilatia.comic.base.BaseBean;

public class BookInfo extends BaseBean implements Parcelable {

    /**
     * These are the only two values the class names for type; setType accepts any int without
     * checking it.
     */
    public static final int TYPE_CARTOON = 0;
    public static final int TYPE_NOVEL = 1;
    private int islong;
    private String id;
    private String title;
    private String subtitle;
    private String types;
    private String zone;
    private String status;
    private String last_update_chapter_name;
    private String last_updatetime;
    private String cover;
    private String authors;
    private String description;
    private String first_letter;
    private String direction;
    /**
     * Sent with writeLong and read with readLong. Changing it to int means changing both parcel
     * methods, or every value after it is read from the wrong offset.
     */
    private long chaptercount;

    public String getComic_first_chapter_num() {
        return comic_first_chapter_num;
    }

    public void setComic_first_chapter_num(String comic_first_chapter_num) {
        this.comic_first_chapter_num = comic_first_chapter_num;
    }

    /**
     * Declared after its accessors but parceled last, after type. New fields should likewise go at
     * the same end position in both writeToParcel and createFromParcel.
     */
    private String comic_first_chapter_num;

    /**
     * A fresh BookInfo, including the one createFromParcel builds before reading, starts as
     * TYPE_CARTOON until the parceled value overwrites it.
     */
    private int type = TYPE_CARTOON;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_update_chapter_name() {
        return last_update_chapter_name;
    }

    public void setLast_update_chapter_name(String last_update_chapter_name) {
        this.last_update_chapter_name = last_update_chapter_name;
    }

    public String getLast_updatetime() {
        return last_updatetime;
    }

    public void setLast_updatetime(String last_updatetime) {
        this.last_updatetime = last_updatetime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getDescription() {
        return description;
    }

    public int getIslong() {
        return islong;
    }

    public void setIslong(int islong) {
        this.islong = islong;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(long chaptercount) {
        this.chaptercount = chaptercount;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }


    /**
     * Writes 17 values: islong, thirteen strings, chaptercount as a long, type, and
     * comic_first_chapter_num last. The flags argument is not used, so the output is the same for
     * every kind of write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(islong);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(types);
        dest.writeString(zone);
        dest.writeString(status);
        dest.writeString(last_update_chapter_name);
        dest.writeString(last_updatetime);
        dest.writeString(cover);
        dest.writeString(authors);
        dest.writeString(description);
        dest.writeString(first_letter);
        dest.writeString(direction);
        dest.writeLong(chaptercount);
        dest.writeInt(type);
        dest.writeString(comic_first_chapter_num);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Builds an empty BookInfo and assigns its private fields directly, reading in writeToParcel's
     * order. For example, the second read yields id because id was the second value written. Null
     * strings written by writeString come back as null.
     */
    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            BookInfo b = new BookInfo();
            b.islong = source.readInt();
            b.id = source.readString();
            b.title = source.readString();
            b.subtitle = source.readString();
            b.types = source.readString();
            b.zone = source.readString();
            b.status = source.readString();
            b.last_update_chapter_name = source.readString();
            b.last_updatetime = source.readString();
            b.cover = source.readString();
            b.authors = source.readString();
            b.description = source.readString();
            b.first_letter = source.readString();
            b.direction = source.readString();
            b.chaptercount = source.readLong();
            b.type = source.readInt();
            b.comic_first_chapter_num = source.readString();
            return b;
        }

        // Used when a Parcel reads an array of BookInfo; every slot starts as null.
        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    /**
     * Hands out the same static CREATOR for callers that want it through a method.
     */
    public static Creator<BookInfo> getCreator() {
        return CREATOR;
    }


    /**
     * Lists every field except comic_first_chapter_num, for logging.
     */
    @Override
    public String toString() {
        return "BookInfo{" +
                "islong=" + islong +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", types='" + types + '\'' +
                ", zone='" + zone + '\'' +
                ", status='" + status + '\'' +
                ", last_update_chapter_name='" + last_update_chapter_name + '\'' +
                ", last_updatetime='" + last_updatetime + '\'' +
                ", cover='" + cover + '\'' +
                ", authors='" + authors + '\'' +
                ", description='" + description + '\'' +
                ", first_letter='" + first_letter + '\'' +
                ", direction='" + direction + '\'' +
                ", chaptercount=" + chaptercount +
                ", type=" + type +
                '}';
    }
}
