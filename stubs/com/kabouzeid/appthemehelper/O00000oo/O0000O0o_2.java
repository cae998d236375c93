// Stand-in for app-theme-helper's toolbar tint helper (com.kabouzeid.appthemehelper, not served), under
// the names its callers use: title and subtitle colours readable on a toolbar of the given colour.
package com.kabouzeid.appthemehelper.O00000oo;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;

public class O0000O0o_2 {
    /** Subtitle colour. */
    public static int O00000Oo(Context context, int toolbarColor) {
        return ColorUtils.calculateLuminance(toolbarColor) > 0.5 ? 0x8A000000 : 0xB3FFFFFF;
    }

    /** Title colour. */
    public static int O00000o0(Context context, int toolbarColor) {
        return ColorUtils.calculateLuminance(toolbarColor) > 0.5 ? 0xDE000000 : 0xFFFFFFFF;
    }
}
