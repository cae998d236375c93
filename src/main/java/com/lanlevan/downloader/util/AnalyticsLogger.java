/*
 * Sends named app events to the Facebook app-events logger, one static method per event. Every
 * method builds a fresh AppEventsLogger on App.appContext, so that context must be set before any
 * call. Arguments are packed into a Bundle as string parameters under fixed keys. Booleans go out
 * as the strings "true" or "false" and numbers as their decimal text, so every parameter arrives
 * as text.
 */
package com.lanlevan.downloader.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.lanlevan.downloader.App;

public class AnalyticsLogger {

    /**
     * Passes an empty Bundle, so the event carries no parameters, the same as the bundle-less
     * logEvent calls in logOpenLowSC and logOpenSC.
     */
    public static void logSpecialOpen1() {
        AppEventsLogger.newLogger(App.appContext).logEvent("specialOpen1", new Bundle());
    }

    public static void logSpecialOpen2() {
        AppEventsLogger.newLogger(App.appContext).logEvent("specialOpen2", new Bundle());
    }
    
    public static void logOpenLowSC() {
        AppEventsLogger.newLogger(App.appContext).logEvent("openLowSC");
    }
    
    public static void logOpenSC() {
        AppEventsLogger.newLogger(App.appContext).logEvent("openSC");
    }
    
    /**
     * logDownloadPage, logPlay, logDownloadFinished and logDownload all use the same "title" key
     * and differ only in the event name.
     */
    public static void logDownloadPage(String downloadScreen) {
        Bundle params = new Bundle();
        params.putString("title", downloadScreen);
        AppEventsLogger.newLogger(App.appContext).logEvent("DownloadPage", params);
    }

    public static void logSearchPage(String search_content) {
        Bundle params = new Bundle();
        params.putString("search_content", search_content);
        AppEventsLogger.newLogger(App.appContext).logEvent("sendlogSearchPage", params);
    }
    
    public static void logBuyUser(String from) {
        Bundle params = new Bundle();
        params.putString("from", from);
        AppEventsLogger.newLogger(App.appContext).logEvent("sentlogBuyUser", params);
    }
    
    /**
     * AppMode.fetchInstallReferrer calls this with the referrer service's setup response code as
     * text before the code is checked, so failed setups are logged too.
     */
    public static void logNewInstallResponse(String code) {
        Bundle params = new Bundle();
        params.putString("code", code);
        AppEventsLogger.newLogger(App.appContext).logEvent("NewInstallReponse", params);
    }
    
    public static void logReferrerReceiver(String cus_referrer) {
        Bundle params = new Bundle();
        params.putString("cus_referrer", cus_referrer);
        AppEventsLogger.newLogger(App.appContext).logEvent("ReferrerReceiver", params);
    }
    
    public static void logRating(String rating) {
        Bundle params = new Bundle();
        params.putString("result", rating);
        AppEventsLogger.newLogger(App.appContext).logEvent("ratting", params);
    }
    
    public static void logOpenCN(String sw_open) {
        Bundle params = new Bundle();
        params.putString("sw_open", sw_open);
        AppEventsLogger.newLogger(App.appContext).logEvent("sendlogOpenCN", params);
    }
    
    public static void logPlay(String title) {
        Bundle params = new Bundle();
        params.putString("title", title);
        AppEventsLogger.newLogger(App.appContext).logEvent("Play", params);
    }
    
    public static void logDownloadFinished(String title) {
        Bundle params = new Bundle();
        params.putString("title", title);
        AppEventsLogger.newLogger(App.appContext).logEvent("DownloadFinished", params);
    }
    
    /**
     * The two timestamps are in seconds as read from ReferrerDetails and are sent unchanged as
     * decimal strings, so a value of 1234 becomes "1234".
     */
    public static void logInstallReferrer(String referrer, boolean instantParam, long installTimestamp, long referrerTimestamp) {
        Bundle params = new Bundle();
        params.putString("referrer", referrer);
        params.putString("InstantParam", instantParam ? "true" : "false");
        params.putString("Installtimestamp", String.valueOf(installTimestamp));
        params.putString("referrertimestamp", String.valueOf(referrerTimestamp));
        AppEventsLogger.newLogger(App.appContext).logEvent("newInstallReferrer", params);
    }
    
    
    public static void logDownload(String downloadTitle) {
        Bundle params = new Bundle();
        params.putString("title", downloadTitle);
        AppEventsLogger.newLogger(App.appContext).logEvent("Download", params);
    }
    
    /**
     * week and day are always opposite: isWeek true sends week="true" and day="false", false sends
     * the reverse, and time is passed through as given.
     */
    public static void logUsOpen(boolean isWeek, String time) {
        Bundle params = new Bundle();
        params.putString("week", isWeek ? "true" : "false");
        params.putString("day", !isWeek ? "true" : "false");
        params.putString("time", time);
        AppEventsLogger.newLogger(App.appContext).logEvent("logSentUSOpen", params);
    }
    
    public static void logChannel(String channel) {
        Bundle params = new Bundle();
        params.putString("channel", channel);
        AppEventsLogger.newLogger(App.appContext).logEvent("channel", params);
    }
}
