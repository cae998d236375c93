// Stand-in for app-theme-helper's toolbar tint helper (com.kabouzeid.appthemehelper, not served): title
// and subtitle colours readable on a toolbar of the given colour.
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;

public class ToolbarContentTintHelper {
    /** Subtitle colour. */
    public static int toolbarSubtitleColor(Context context, int toolbarColor) {
        return ColorUtils.calculateLuminance(toolbarColor) > 0.5 ? 0x8A000000 : 0xB3FFFFFF;
    }

    /** Title colour. */
    public static int toolbarTitleColor(Context context, int toolbarColor) {
        return ColorUtils.calculateLuminance(toolbarColor) > 0.5 ? 0xDE000000 : 0xFFFFFFFF;
    }
}
