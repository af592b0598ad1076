/*
 * Holds a song's name, its file path and a checked flag, and passes them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep one field order:
 * song, then path, then check as a single byte. CREATOR rebuilds a Song through that constructor.
 */
package com.seldano.audioedit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
    private String song;
    private String path;
    private boolean check;

    public Song() {
    }

    protected Song(Parcel in) {
        song = in.readString();
        path = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        check = in.readByte() != 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        // The fields are two strings and a flag, so no special contents such as file descriptors
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(song);
        dest.writeString(path);
        // Must stay the last write so it lines up with the last read in the Parcel constructor.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Song{song='" + song + "', path='" + path + "', check=" + check + "}";
    }
}
