package com.lanlevan.downloader.util;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Tells the screens watching the media store that an artist changed, so they load again.
 */
public class MediaUpdater {

    private static MediaUpdater instance;

    private final Context context;

    private MediaUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MediaUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new MediaUpdater(context);
        }
        return instance;
    }

    public void updateArtist(String artistName) {
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }
}
