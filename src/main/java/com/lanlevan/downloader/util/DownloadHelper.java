package com.lanlevan.downloader.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.model.Song;

public class DownloadHelper {

    /**
     * Hands the song's download URL to the platform DownloadManager; the file goes to the public
     * Music folder under the song's title.
     */
    public static void startDownload(Song song) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.getDownloadUrl()));
        request.setTitle(song.getTitle());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, song.getTitle());
        DownloadManager manager = (DownloadManager) App.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
