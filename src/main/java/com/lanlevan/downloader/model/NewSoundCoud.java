/*
 * Song subclass for a remote track whose play and download addresses both come from songUrl and
 * whose image comes from songImgUrl; it always reports itself as non-local. Parceling appends its
 * three strings after the base Song fields, and the Parcel constructor reads them back in the same
 * order.
 */
package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSoundCoud extends Song {

    public String songImgUrl;

    public String songUrl;

    /**
     * Carried through parceling, but none of the getters here returns it.
     */
    public String url;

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

    public NewSoundCoud() {
    }

    protected NewSoundCoud(Parcel in) {
        // Base fields must be read first, mirroring writeToParcel; reordering any of the three
        // reads below would shift each later string into the wrong field.
        super(in);
        this.songImgUrl = in.readString();
        this.songUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<NewSoundCoud> CREATOR = new Parcelable.Creator<NewSoundCoud>() {
        @Override
        public NewSoundCoud createFromParcel(Parcel source) {
            return new NewSoundCoud(source);
        }

        @Override
        public NewSoundCoud[] newArray(int size) {
            return new NewSoundCoud[size];
        }
    };
}
