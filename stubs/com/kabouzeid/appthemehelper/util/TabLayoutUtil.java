// Stand-in for app-theme-helper's tab layout helper (com.kabouzeid.appthemehelper, not served): tints
// the tab icons, selected and not.
package com.kabouzeid.appthemehelper.util;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;

public class TabLayoutUtil {
    /** Tab icon colours. */
    public static void setTabIconColors(TabLayout tabLayout, int normalColor, int selectedColor) {
        tabLayout.setTabIconTint(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor}));
    }
}
