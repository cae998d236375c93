// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills, nothing is ever showing.
package com.mintergalsdk;

import android.view.View;

public class NativeAdManager {
    public static View getNativeAdView() {
        return null;
    }

    public static boolean isFullScreenAdShowing() {
        return false;
    }
}
