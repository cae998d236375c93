package com.lanlevan.downloader.util;

import android.graphics.Bitmap;

public class BitmapResizer {

    /**
     * @return the bitmap scaled down, keeping its shape, so that its longer side is at most maxSize;
     * the same bitmap if it is already small enough
     */
    public static Bitmap resize(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
