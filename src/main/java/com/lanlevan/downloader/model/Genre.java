/*
 * A genre id and name that can travel in a Parcel. writeToParcel writes the id and then the name,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * CREATOR is the static field Android looks up to rebuild instances.
 */
package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Genre implements Parcelable {
    public long id;
    public String name;

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    protected Genre(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
