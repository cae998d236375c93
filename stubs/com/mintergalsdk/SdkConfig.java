// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills; the SDK's config disables nothing.
package com.mintergalsdk;

import android.view.View;

public class SdkConfig {
    public static boolean isDisabled() {
        return false;
    }

    public static View getCachedAdView() {
        return null;
    }
}
