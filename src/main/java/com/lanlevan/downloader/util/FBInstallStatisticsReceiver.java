package com.lanlevan.downloader.util;

import android.content.Context;

public class FBInstallStatisticsReceiver {

    /**
     * Reports the install referrer (set and with a timestamp, as AppMode checks) as the
     * ReferrerReceiver event.
     */
    public static void handleReferrer(Context context, String referrerUrl) {
        AnalyticsLogger.logReferrerReceiver(referrerUrl);
    }
}
