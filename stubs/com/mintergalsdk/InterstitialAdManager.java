// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills, nothing is ever showing.
package com.mintergalsdk;

import android.app.Activity;
import android.view.View;

public class InterstitialAdManager {
    public static void loadAd(Activity activity) {
    }

    public static void preload() {
    }

    public static void show(Activity activity) {
    }

    public static void showInterstitial() {
    }

    public static boolean isShowing() {
        return false;
    }

    public static boolean isShowFullScreenAdView() {
        return false;
    }

    public static View getAdView() {
        return null;
    }

    public static View getNativeAdView() {
        return null;
    }

    public static void release() {
    }
}
