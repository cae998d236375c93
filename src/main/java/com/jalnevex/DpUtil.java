/*
 * Converts dp lengths to pixels from the context's display metrics; the int variant adds 0.5
 * before truncating, so 2.6 px becomes 3.
 */
package com.jalnevex;

import android.content.Context;
import android.util.TypedValue;

class DpUtil {
    static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
