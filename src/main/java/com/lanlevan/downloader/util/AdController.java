package com.lanlevan.downloader.util;

import com.seldelio.AdManager;
import com.seldelio.adrecom.RecommendedAdProvider;

public class AdController {

    public static boolean isAdEnabled() {
        return !AdManager.isAdsDisabled();
    }

    /**
     * House ads (recommended apps) are on once their provider has been set up.
     */
    public static boolean isRecomAdEnabled() {
        return RecommendedAdProvider.appContext != null;
    }

    public static void runOnUiThread(Runnable runnable) {
        CommonUtils.postToMain(runnable);
    }
}
