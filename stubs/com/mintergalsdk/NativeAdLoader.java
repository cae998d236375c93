// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills.
package com.mintergalsdk;

import android.view.View;

public class NativeAdLoader {
    public static View getAdView() {
        return null;
    }
}
