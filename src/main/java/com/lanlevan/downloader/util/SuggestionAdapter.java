package com.lanlevan.downloader.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * Shows the suggestion column of the stored suggestions in the search field's drop-down.
 */
public class SuggestionAdapter extends SimpleCursorAdapter {

    public SuggestionAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
