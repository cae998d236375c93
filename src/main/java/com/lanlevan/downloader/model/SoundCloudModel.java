/*
 * Song built from Gson-parsed JSON, where SerializedName maps the stream_url and artwork_url keys
 * onto private fields. Play and download addresses are both built from the inherited id, not from
 * the stored stream URL. The artist comes from the nested User and the release date from
 * created_at. Parceling writes the base fields, three strings, then the User as a nested
 * Parcelable.
 */
package com.lanlevan.downloader.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SoundCloudModel extends Song {

    @SerializedName("stream_url")
    private String mStreamURL;

    @SerializedName("artwork_url")
    private String mArtworkURL;
    private String created_at;

    private User user;

    @Override
    public String getAlbumName() {
        // Returns the four-letter text "NULL", not a null reference.
        return "NULL";
    }

    @Override
    public String getArtistName() {
        // Falls back to an empty string when the JSON had no user object.
        return user != null ? user.username : "";
    }

    @Override
    public String getDownloadUrl() {
        // Appends the inherited id as the last query parameter, so id 123 yields an address ending
        // in "&id=123". getPlayUrl builds the identical string.
        return "http://api.example/api/sc.php?client_id=YOUR_CLIENT_ID&id=" + id;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public int getID()
    {
        return id;
    }

    @Override
    public String getPlayUrl() {
        return "http://api.example/api/sc.php?client_id=YOUR_CLIENT_ID&id=" + id;
    }

    @Override
    public String getReleaseDate() {
        return created_at;
    }

    @Override
    public String getSongimages() {
        return mArtworkURL;
    }

    @Override
    public String getCCUrl() {
        // Same fixed Creative Commons license address for every track.
        return "https://creativecommons.org/licenses/by-nc/3.0/";
    }

    @Override
    public boolean isLocalSong() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mStreamURL);
        dest.writeString(this.mArtworkURL);
        dest.writeString(this.created_at);
        // writeParcelable stores the class name with the data so readParcelable can rebuild the
        // User with its class loader; a null user round-trips as null.
        dest.writeParcelable(this.user, flags);
    }

    public SoundCloudModel() {
    }

    protected SoundCloudModel(Parcel in) {
        super(in);
        this.mStreamURL = in.readString();
        this.mArtworkURL = in.readString();
        this.created_at = in.readString();
        // User's class loader lets the nested object be found when the parcel is unpacked.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<SoundCloudModel> CREATOR = new Parcelable.Creator<SoundCloudModel>() {
        @Override
        public SoundCloudModel createFromParcel(Parcel source) {
            return new SoundCloudModel(source);
        }

        @Override
        public SoundCloudModel[] newArray(int size) {
            return new SoundCloudModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Holds only the uploader's username; implements Parcelable for the path above and also
     * Serializable.
     */
    public static class User implements Parcelable, Serializable {
        public String username;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.username);
        }

        public User() {
        }

        protected User(Parcel in) {
            this.username = in.readString();
        }

        public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
