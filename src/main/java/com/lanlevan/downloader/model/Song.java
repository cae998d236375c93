/*
 * Song data shared by the player, the adapters and the loaders; it can be filled by Gson, passed
 * in a Parcel or serialized. Identity is the id plus the title, and list contains and remove in
 * the adapters depend on it. The download url falls back to data when audiodownload is empty. A
 * data value without an http prefix marks a local file.
 */
package com.lanlevan.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base song. The alternate keys let Gson fill it straight from a Jamendo track ("results" of
 * JamendoModel): name, artist_name, album_name and audio (the stream, kept in data).
 */
public class Song implements Parcelable, Serializable {
    /**
     * Stays 0 when the JSON has no id key, so such songs compare equal whenever their titles
     * match.
     */
    public int id;
    @SerializedName(value = "title", alternate = "name")
    public String title;
    @SerializedName(value = "artistName", alternate = "artist_name")
    public String artistName;
    @SerializedName(value = "albumName", alternate = "album_name")
    public String albumName;
    @SerializedName(value = "data", alternate = "audio")
    public String data;
    public long duration;
    public String audiodownload, image, license_ccurl, releasedate;

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getDuration() {
        return duration;
    }

    public String getSongimages() {
        return image;
    }

    public String getDownloadUrl() {
        // Example: with audiodownload null or "", data is returned; TextUtils.isEmpty covers both
        // cases.
        return TextUtils.isEmpty(audiodownload) ? data : audiodownload;
    }

    public String getPlayUrl() {
        return data;
    }

    public boolean isLocalSong() {
        // A null data counts as neither local nor remote here; the prefix test also treats https
        // urls as remote.
        return data != null && !data.startsWith("http");
    }

    public String getReleaseDate() {
        return releasedate;
    }

    public String getCCUrl() {
        return license_ccurl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Song)) {
            return false;
        }
        Song song = (Song) o;
        // TextUtils.equals treats two null titles as equal.
        return id == song.id && TextUtils.equals(title, song.title);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal songs share a hash; id 2 with a null title
        // gives 62.
        return 31 * id + (title != null ? title.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; PlaylistSong
        // appends its own fields after these.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.artistName);
        dest.writeString(this.albumName);
        dest.writeString(this.data);
        dest.writeLong(this.duration);
        dest.writeString(this.audiodownload);
        dest.writeString(this.image);
        dest.writeString(this.license_ccurl);
        dest.writeString(this.releasedate);
    }

    public Song() {
    }

    protected Song(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.artistName = in.readString();
        this.albumName = in.readString();
        this.data = in.readString();
        this.duration = in.readLong();
        this.audiodownload = in.readString();
        this.image = in.readString();
        this.license_ccurl = in.readString();
        this.releasedate = in.readString();
    }

    /**
     * Rebuilds a plain Song, so a subclass needs its own CREATOR to keep its type.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
