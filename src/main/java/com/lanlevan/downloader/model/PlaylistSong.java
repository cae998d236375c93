package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song whose stream is resolved on download by type (1, 2: page url, 3: by id); downloadurl
 * and data then hold the stream.
 */
public class PlaylistSong extends Song {
    public int type;
    public String url, downloadurl;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.downloadurl);
    }

    public PlaylistSong() {
    }

    protected PlaylistSong(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.url = in.readString();
        this.downloadurl = in.readString();
    }

    public static final Parcelable.Creator<PlaylistSong> CREATOR = new Parcelable.Creator<PlaylistSong>() {
        @Override
        public PlaylistSong createFromParcel(Parcel source) {
            return new PlaylistSong(source);
        }

        @Override
        public PlaylistSong[] newArray(int size) {
            return new PlaylistSong[size];
        }
    };
}
