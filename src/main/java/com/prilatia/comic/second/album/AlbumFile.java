/*
 * Holds one image path and packs it into a Parcel so lists of pictures can travel in Intent
 * extras.
 */
package com.prilatia.comic.second.album;

import android.os.Parcelable;
import android.os.Parcel;

/**
 * A picked or previewed picture. Parcelable for the Intent lists; drafts store it as Gson JSON.
 */
public class AlbumFile implements Parcelable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and createFromParcel reads that single string back, so both
        // must change together.
        dest.writeString(path);
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            AlbumFile f = new AlbumFile();
            f.path = in.readString();
            return f;
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };
}
