// Stand-in for app-theme-helper's tab layout helper (com.kabouzeid.appthemehelper, not served), under
// the names its callers use: tints the tab icons, selected and not.
package com.kabouzeid.appthemehelper.O00000oo;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;

public class O00000oO_2 {
    /** Tab icon colours. */
    public static void O000000o(TabLayout tabLayout, int normalColor, int selectedColor) {
        tabLayout.setTabIconTint(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor}));
    }
}
