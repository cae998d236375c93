/*
 * Checks that when no ad fills, every AdManager getter gives null or false, that a native load
 * still in progress is kept rather than restarted, and that renderNativeAd puts exactly one child
 * into the ad frame.
 */
package com.seldelio;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Test
    public void unfilledAdsGiveNothingAndNativeAdRendersIntoFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Empty placement ids are passed; with no ad filling, the checks below all expect nothing.
        AdManager.refillInterstitialAds("");
        AdManager.refillBannerAds("");
        assertFalse(AdManager.isInterstitialReady());
        assertNull(AdManager.pollInterstitialAd());
        assertNull(AdManager.renderBannerAd(activity));
        assertNull(AdManager.getNativeAd());
        assertFalse(AdManager.isNativeAdLoaded());
        // a native load still under way is not replaced by the next ask
        Field primary = AdManager.class.getDeclaredField("primaryAdsManager");
        primary.setAccessible(true);
        Object loading = primary.get(null);
        assertNotNull(loading);
        AdManager.getNativeAd();
        // The same object after a second ask shows the load was not replaced.
        assertSame(loading, primary.get(null));

        View adView = AdManager.renderNativeAd(activity, new NativeAd(activity, "p"));
        ViewGroup frame = adView.findViewById(R.id.ad_frame);
        assertEquals(1, frame.getChildCount());
    }
}
