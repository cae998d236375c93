/*
 * Waits for the first star's first global layout, unregisters itself so it fires only once, then
 * posts the star animation 600 ms later. StarAnimationStarter and NextStarRunner read its fields
 * directly.
 */
package com.jalnevex;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Special Listener class for RatingActivity
 */
class StarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RatingActivity activity;
    final ImageView firstStar;
    final ImageView handleIcon;
    final ImageView lastStar;

    StarLayoutListener(RatingActivity activity, ImageView firstStar, ImageView handleIcon, ImageView lastStar) {
        this.activity = activity;
        this.firstStar = firstStar;
        this.handleIcon = handleIcon;
        this.lastStar = lastStar;
    }

    @Override
    public void onGlobalLayout() {
        // Releases above API 16 use removeOnGlobalLayoutListener; the others fall back to the
        // older name of the same call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            firstStar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            firstStar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        firstStar.postDelayed(new StarAnimationStarter(this), 600);
    }
}
