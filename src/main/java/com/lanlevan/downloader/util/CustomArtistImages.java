package com.lanlevan.downloader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.model.Artist;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Stores custom images for artist. Allows the app to provide images
 * for local artist that wouldn't otherwise have images. Images are located in the app's files directory under custom_artist_images/
 * and can be set by user.
 */
public class CustomArtistImages {
    
    private static CustomArtistImages instance;

    private final SharedPreferences prefs;

    /**
     * Constructor
     * 
     * @param context Application context
     */
    private CustomArtistImages(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("custom_artist_image", Context.MODE_PRIVATE);
    }

    /**
     * @return File of the custom image for the artist
     */
    public static File getCustomImageFile(Artist artist) {
        File artistImageDirectory = new File(App.getInstance().getFilesDir(), "/custom_artist_images/");
        return new File(artistImageDirectory, getCustomImageDiskName(artist));
    }

    /**
     * @return Filename of custom artist image as a single entry of the image directory
     */
    private static String getCustomImageDiskName(Artist artist) {
        return getCustomImageFileName(artist).replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * @return Filename of custom artist image
     */
    private static String getCustomImageFileName(Artist artist) {
        return String.format(Locale.US, "#%d#%s.jpeg", artist.getId(), artist.getName());
    }

    /**
     *
     *  Deletes the custom image for the given artist
     */
    public void deleteCustomImage(final Artist artist) {
        new AsyncTask<Void, Void, Void>() {
            @SuppressLint("ApplySharedPref")
            @Override
            protected Void doInBackground(Void... params) {
                // Save that there is no longer a custom image for this artist
                prefs.edit().putBoolean(getCustomImageFileName(artist), false).commit();

                // Let the world know that the image of the artist changed
                MediaUpdater.getInstance(App.getInstance()).updateArtist(artist.getName());
                App.getInstance().getContentResolver().notifyChange(Uri.parse("content://media"), null);

                // Delete the file
                File file = getCustomImageFile(artist);
                if (!file.exists())
                    return null;

                file.delete();
                return null;
            }
        }.execute();
    }

    public static CustomArtistImages getInstance(Context context) {
        if (instance == null) {
            instance = new CustomArtistImages(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Loads, scales, and saves custom image for artist
     * 
     * @param artist Artist
     * @param imageUri Uri of the image
     */
    public void saveCustomImage(final Artist artist, final Uri imageUri) {
        BitmapTypeRequest<Uri> requestBuilder = Glide.with(App.getInstance()).load(imageUri).asBitmap();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                e.printStackTrace();
                Toast.makeText(App.getInstance(), e.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // Save custom image in background
                new AsyncTask<Void, Void, Void>() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Well lets start saving
                        File artistImageDirectory = new File(App.getInstance().getFilesDir(), "/custom_artist_images/");
                        if (!artistImageDirectory.exists()) {
                            if (!artistImageDirectory.mkdirs())
                                return null;
                        }

                        File customArtistImageFile = new File(artistImageDirectory, getCustomImageDiskName(artist));

                        boolean result = false;

                        BufferedOutputStream outputStream;
                        try {
                            outputStream = new BufferedOutputStream(new FileOutputStream(customArtistImageFile));
                            result = BitmapResizer.resize(bitmap, 2048).compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        } catch (final IOException e) {
                            // a toast needs the main thread's looper
                            CommonUtils.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(App.getInstance(), e.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        if (!result)
                            return null;

                        // Save that we have a custom image for this artist
                        prefs.edit().putBoolean(getCustomImageFileName(artist), true).commit();

                        // Let the world know that there is a custom image for the artist
                        MediaUpdater.getInstance(App.getInstance()).updateArtist(artist.getName());
                        App.getInstance().getContentResolver().notifyChange(Uri.parse("content://media"), null);

                        return null;
                    }
                }.execute();
            }
        });
    }

    public boolean hasCustomImage(Artist artist) {
        return prefs.getBoolean(getCustomImageFileName(artist), false);
    }

}
