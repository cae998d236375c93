/*
 * Remote Song variant that serves songUrl for both playback and download and songImgUrl as its
 * artwork, never marked local. Its three strings are written after the base Song data and restored
 * in that same order.
 */
package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewYTBModel extends Song {
    /**
     * url is parceled but no getter here returns it.
     */
    public String songImgUrl, songUrl, url;

    @Override
    public String getDownloadUrl() {
        return songUrl;
    }

    @Override
    public String getPlayUrl() {
        return songUrl;
    }

    @Override
    public String getSongimages() {
        return songImgUrl;
    }

    @Override
    public boolean isLocalSong() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.songImgUrl);
        dest.writeString(this.songUrl);
        dest.writeString(this.url);
    }

    public NewYTBModel() {
    }

    /**
     * Read order must match writeToParcel exactly: base fields, then image, song and url strings.
     */
    protected NewYTBModel(Parcel in) {
        super(in);
        this.songImgUrl = in.readString();
        this.songUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<NewYTBModel> CREATOR = new Parcelable.Creator<NewYTBModel>() {
        @Override
        public NewYTBModel createFromParcel(Parcel source) {
            return new NewYTBModel(source);
        }

        @Override
        public NewYTBModel[] newArray(int size) {
            return new NewYTBModel[size];
        }
    };
}
