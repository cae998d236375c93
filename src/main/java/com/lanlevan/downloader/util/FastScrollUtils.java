package com.lanlevan.downloader.util;

import android.content.Context;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class FastScrollUtils {

    /**
     * Colours the fast-scroll thumb and its popup with the given colour.
     */
    public static void applyFastScrollColor(Context context, FastScrollRecyclerView recyclerView, int color) {
        recyclerView.setThumbColor(color);
        recyclerView.setPopupBgColor(color);
    }
}
