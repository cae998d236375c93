// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills.
package com.mintergalsdk;

import android.view.View;

public class AdViewProvider {
    public static View getPrimaryAdView() {
        return null;
    }

    public static View getSecondaryAdView() {
        return null;
    }
}
