/*
 * Remote Song whose single songUrl is used for playing and downloading, with image as its artwork
 * and a numeric songId. The parcel holds the base Song fields, then two strings, then the long id.
 */
package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NhacBean extends Song {
    public String image, songUrl;
    public long songId;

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
        return image;
    }

    @Override
    public boolean isLocalSong() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.songUrl);
        // The long is written after both strings, so the constructor's readLong must stay last to
        // stay aligned.
        dest.writeLong(this.songId);
    }

    public NhacBean() {
    }

    protected NhacBean(Parcel in) {
        super(in);
        this.image = in.readString();
        this.songUrl = in.readString();
        this.songId = in.readLong();
    }

    public static final Parcelable.Creator<NhacBean> CREATOR = new Parcelable.Creator<NhacBean>() {
        @Override
        public NhacBean createFromParcel(Parcel source) {
            return new NhacBean(source);
        }

        @Override
        public NhacBean[] newArray(int size) {
            return new NhacBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
