// Stand-in for app-theme-helper's theme store (com.kabouzeid.appthemehelper, not served): the primary
// and accent colours come from the activity's theme.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R;

public class ThemeStore {
    /** Primary colour. */
    public static int primaryColor(Context context) {
        return themeColor(context, R.attr.colorPrimary);
    }

    /** Accent colour. */
    public static int accentColor(Context context) {
        return themeColor(context, R.attr.colorAccent);
    }

    private static int themeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
