/*
 * Song variant that plays and downloads from the same downloadurl and takes its image from
 * songimages. It is never local and adds no parceling of its own.
 */
package com.lanlevan.downloader.model;

public class XiamiBean extends Song {

    public String downloadurl;
    public String songimages;

    public String getDownloadUrl() {
        return downloadurl;
    }

    public String getPlayUrl() {
        return downloadurl;
    }

    public String getSongimages() {
        return songimages;
    }

    @Override
    public boolean isLocalSong() {
        return false;
    }
}
