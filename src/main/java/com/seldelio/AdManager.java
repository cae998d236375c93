/*
 * Keeps Facebook Audience Network ads ready and hands them out from static state: two
 * NativeAdsManager pools of native ads, a queue of native banner ads and a queue of interstitial
 * ads. init must run first, because every load and render uses the stored context and placement
 * ids. The banner and interstitial queues are filled by chains of loads: each successful load
 * queues its ad and starts the next load, until a per-refill cap is reached. The render and poll
 * methods take ads from the head of a queue and start a refill when it is empty, and interstitials
 * are limited to one poll per 60 seconds.
 */
package com.seldelio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager {

    /**
     * The load methods create these with a pool of 10 ads each; until then they stay null.
     * getNativeAd tries the secondary pool before the primary one.
     */
    private static NativeAdsManager primaryAdsManager;
    private static NativeAdsManager secondaryAdsManager;


    /**
     * Set by init and null before it, which is what isAdsDisabled reports.
     */
    private static Context context;

    private static String interstitialPlacementId;
    private static String primaryPlacementId;
    private static String secondaryPlacementId;
    private static String bannerPlacementId;

    /**
     * Time of the last poll that passed the 60-second gap, in epoch milliseconds. It starts at
     * zero, so the first poll always passes the gap check.
     */
    private static long lastInterstitialTime;

    private static NativeAdView.Type nativeAdType = NativeAdView.Type.HEIGHT_300;
    private static NativeAdViewAttributes nativeAdAttributes = new NativeAdViewAttributes();
    private static NativeBannerAdView.Type bannerAdType = NativeBannerAdView.Type.HEIGHT_100;
    private static NativeAdViewAttributes bannerAdAttributes = new NativeAdViewAttributes();
    /**
     * Queues that the load callbacks append to and that the render and poll methods drain from
     * index 0, so ads are handed out oldest first.
     */
    private static final CopyOnWriteArrayList<InterstitialAd> interstitialAds = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<NativeBannerAd> bannerAds = new CopyOnWriteArrayList<>();


    /**
     * Ads queued since the last refill; the load callbacks stop chaining once this passes its cap,
     * which is 6 for banners and 3 for interstitials.
     */
    private static volatile int bannerCount = 0;
    private static volatile int interstitialCount = 0;


    /**
     * Replaces any existing secondary manager and starts loading up to 10 ads. The load finishes
     * later, so nextSecondaryNativeAd returns null until the manager reports loaded.
     */
    public static void loadSecondaryNativeAds(String placementId) {
        try {
            secondaryAdsManager = new NativeAdsManager(context, placementId, 10);
            secondaryAdsManager.loadAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a loaded ad from the secondary pool, else from the primary pool, else null. On a
     * null result it creates only the managers that do not exist yet, so a later call can succeed;
     * a manager that exists but has nothing loaded is left alone.
     */
    public static NativeAd getNativeAd() {

        try {

            NativeAd secondaryNativeAd = nextSecondaryNativeAd();
            if (secondaryNativeAd != null && secondaryNativeAd.isAdLoaded()) {
                return secondaryNativeAd;
            }

            NativeAd primaryNativeAd = nextPrimaryNativeAd();
            if (primaryNativeAd != null && primaryNativeAd.isAdLoaded()) {
                return primaryNativeAd;
            }

            // A manager already made is still loading, or done: a new one would drop its load.
            if (primaryAdsManager == null) {
                loadPrimaryNativeAds(primaryPlacementId);
            }
            if (secondaryAdsManager == null) {
                loadSecondaryNativeAds(secondaryPlacementId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * True when an interstitial is queued and more than 60000 ms have passed since the last poll;
     * Math.abs keeps the gap positive if the clock was set back. The queued ad's validity is not
     * checked, so pollInterstitialAd can still return null.
     */
    public static synchronized boolean isInterstitialReady() {
        return interstitialAds.size() > 0 && Math.abs(System.currentTimeMillis() - lastInterstitialTime) > 60000;

    }

    /**
     * Reports whether either pool has finished loading, without taking an ad from it.
     */
    public static boolean isNativeAdLoaded() {
        try {

            if (primaryAdsManager != null && primaryAdsManager.isLoaded()) {
                return true;
            } else if (secondaryAdsManager != null && secondaryAdsManager.isLoaded()) {
                return true;
            }

            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both next methods return null until their manager exists and reports loaded; after that they
     * take the manager's next ad.
     */
    public static NativeAd nextPrimaryNativeAd() {
        if (primaryAdsManager != null && primaryAdsManager.isLoaded()) {
            return primaryAdsManager.nextNativeAd();
        } else {
            return null;
        }
    }

    public static NativeAd nextSecondaryNativeAd() {
        if (secondaryAdsManager != null && secondaryAdsManager.isLoaded()) {
            return secondaryAdsManager.nextNativeAd();
        } else {
            return null;
        }
    }

    static void requestBannerAd(final String placementId) {
        loadBannerAd(placementId);
    }

    /**
     * Loads one native banner and builds a chain from it: onAdLoaded queues the ad and starts the
     * next load. Starting from a count of 0, banners are queued at counts 0 through 6, which gives
     * 7; the eighth ad to load sees a count of 7 and is dropped. An error ends the chain without a
     * retry.
     */
    private static void loadBannerAd(final String placementId) {
        try {
            final NativeBannerAd bannerAd = new NativeBannerAd(context, placementId);
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    DensityUtils.log("FaceAdHelper", " BannerNative onError:: " + adError.getErrorMessage());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    DensityUtils.log("FaceAdHelper", " onAdLoaded sBannerCount:: " + bannerCount);
                    // The cap is checked before queueing, and the same placementId is passed down
                    // so each link in the chain loads the same placement.
                    if (bannerCount > 6) {
                        return;
                    }
                    if (bannerAd.isAdLoaded()) {
                        bannerAds.add(bannerAd);
                        bannerCount++;

                        requestBannerAd(placementId);
                    }
                }
            };

            bannerAd.loadAd(
                    bannerAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the chain counter and starts a new chain. A null or empty id falls back to the one
     * stored by init. Ads already queued are kept, so the queue can hold more than one chain's
     * worth.
     */
    public static synchronized void refillBannerAds(String placementId) {
        try {
            bannerCount = 0;
            if (TextUtils.isEmpty(placementId)) {
                placementId = bannerPlacementId;
            }
            loadBannerAd(placementId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as refillBannerAds, but for interstitials, falling back to the interstitial placement
     * stored by init.
     */
    public static synchronized void refillInterstitialAds(String placementId) {
        try {
            interstitialCount = 0;
            if (TextUtils.isEmpty(placementId)) {
                placementId = interstitialPlacementId;
            }
            loadInterstitialAd(placementId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing primary manager and starts loading up to 10 ads.
     */
    public static void loadPrimaryNativeAds(String placementId) {
        try {
            primaryAdsManager = new NativeAdsManager(context, placementId, 10);
            primaryAdsManager.loadAds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument form with showGravity false.
     */
    public static View renderNativeAd(Activity activity, NativeAd nativeAd) {
        return renderNativeAd(activity, nativeAd, false);
    }

    /**
     * Renders the ad with the SDK's HEIGHT_300 template and the shared attributes, then places it
     * in the ad_frame of the fb_ad_temple layout. The background colour is read through the stored
     * context, so init must have run. Any failure returns null.
     */
    public static View renderNativeAd(Activity activity, NativeAd nativeAd, boolean showGravity) {
        try {
            View adView = LayoutInflater.from(activity).inflate(R.layout.fb_ad_temple, null);
            nativeAdAttributes.setBackgroundColor(ContextCompat.getColor(context, R.color.fb_backgroud));
            View containerView = NativeAdView.render(activity, nativeAd, nativeAdType, nativeAdAttributes);
            FrameLayout frameLayout = (FrameLayout) adView.findViewById(R.id.ad_frame);
            frameLayout.addView(containerView);
            return adView;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }

    public static synchronized InterstitialAd pollInterstitialAd() {
        try {
            // Inside the 60-second gap nothing is taken and the timestamp is left alone. Example:
            // with the last poll at 100000 and a call at 130000, the gap is 30000, so the result
            // is null.
            if (Math.abs(System.currentTimeMillis() - lastInterstitialTime) < 60000) {
                return null;
            }

            // The timestamp is set before the queue is checked, so a poll that finds an empty
            // queue or a stale ad still starts a new 60-second wait.
            lastInterstitialTime = System.currentTimeMillis();
            if (interstitialAds.size() > 0) {
                // The head ad is removed even when it is no longer loaded or has been invalidated;
                // such an ad is dropped and null is returned, with no refill.
                InterstitialAd interstitialAd = interstitialAds.remove(0);
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    return interstitialAd;
                }
            } else {
                // The queue is empty, so a chain is started from the placement stored by init;
                // this call still returns null.
                refillInterstitialAds("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Loads one interstitial and, on success, queues it and loads the next one. Starting from a
     * count of 0, ads are queued at counts 0 through 3, so one refill queues at most 4 and the
     * fifth ad to load is dropped. An error stops the chain.
     */
    private static void loadInterstitialAd(final String placementId) {
        try {
            final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);

            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    DensityUtils.log("FaceAdHelper", " InterstitialAd onError:: " + adError.getErrorMessage());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    DensityUtils.log("FaceAdHelper", " onAdLoaded interstitialAdCount:: " + interstitialCount);
                    if (interstitialCount > 3) {
                        return;
                    }
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAds.add(interstitialAd);
                        interstitialCount++;

                        loadInterstitialAd(placementId);
                    }
                }
            };

            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the context and placement ids, empties both queues and initializes the Audience
     * Network SDK. It starts no loads: the queues fill on the first render or poll, and the native
     * pools on the first getNativeAd.
     */
    public static synchronized void init(Context context, String interstitialPlacementId, String nativeBannerPlacementId, String primaryPlacementId, String secondaryPlacementId, String bannerPlacementId, String nativePlacementId) {
        AdManager.context = context;

        AdManager.interstitialPlacementId = interstitialPlacementId;
        AdManager.primaryPlacementId = primaryPlacementId;
        AdManager.secondaryPlacementId = secondaryPlacementId;
        AdManager.bannerPlacementId = bannerPlacementId;

        interstitialAds.clear();
        bannerAds.clear();

        AudienceNetworkAds.initialize(context);


    }

    /**
     * True until init has stored a context.
     */
    public static boolean isAdsDisabled() {
        return context == null;
    }

    public static void trackEvent(String event) {
        DensityUtils.log("FaceAdHelper", event);
    }

    /**
     * Both methods only pass the event text to DensityUtils.log under the FaceAdHelper tag.
     */
    public static void requestAd(String event) {
        trackEvent(event);
    }

    /**
     * Takes the oldest banner and renders it with the HEIGHT_100 template. A stale or invalidated
     * banner is dropped and null is returned. An empty queue starts a refill from the stored
     * placement and returns null, so a banner can appear on a later call once loads finish.
     */
    public static synchronized View renderBannerAd(Activity activity) {
        try {
            bannerAdAttributes.setBackgroundColor(ContextCompat.getColor(context, R.color.fb_backgroud));
            if (bannerAds.size() > 0) {
                NativeBannerAd ad = bannerAds.remove(0);
                if (ad != null && ad.isAdLoaded() && !ad.isAdInvalidated()) {
                    return NativeBannerAdView.render(activity, ad, bannerAdType, bannerAdAttributes);
                } else {
                    return null;
                }

            } else {
                refillBannerAds("");
                return null;

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


}
