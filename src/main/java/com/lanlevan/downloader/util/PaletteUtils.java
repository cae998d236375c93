package com.lanlevan.downloader.util;

import android.graphics.Color;

public class PaletteUtils {

    /**
     * @return the colour a little darker, so a bar drawn over a background of that colour stands out
     */
    public static int shiftBackgroundColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
