/*
 * Exposes one static call that passes an empty string to AdManager.refillInterstitialAds.
 */
package com.fensatra.facebook;

import com.seldelio.AdManager;

public class FacebookAds {
    public static void resumeAds() {
        AdManager.refillInterstitialAds("");
    }
}
