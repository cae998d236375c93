/*
 * Application entry point that, at process start, publishes itself, its context and its default
 * shared preferences through static fields. It then initialises NewPipe with the fetcher from
 * OkHttpNetworkFetcher, AdManager, RecommendedAdProvider, the service URLs and the AppMode flags
 * and install referrer, in that order. Code that reads appContext, preferences or getInstance
 * before onCreate runs gets null.
 */
package com.lanlevan.downloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanlevan.downloader.ui.activities.search.ServiceUrlConfig;
import com.lanlevan.downloader.util.AppMode;
import com.lanlevan.downloader.util.OkHttpNetworkFetcher;
import com.seldelio.AdManager;
import com.seldelio.adrecom.RecommendedAdProvider;

import org.schabi.newpipe.extractor.NewPipe;

public class App extends Application {
    public static Context appContext;
    public static SharedPreferences preferences;

    // Set by a remote config that is not part of the sources.
    public static boolean featureFlagA = false;
    public static boolean featureFlagB = false;
    public static boolean featureFlagC = false;
    public static boolean featureFlagD = false;
    public static boolean featureFlagE = false;
    public static boolean useSoundCloud = false;
    public static boolean useSoundCloudFallback = false;
    public static boolean useSoundCloudOverride = false;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static handles are assigned before any initialiser below runs, so code those calls
        // reach finds them set rather than null.
        instance = this;
        appContext = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        NewPipe.init(OkHttpNetworkFetcher.createInstance(null));
        AdManager.init(this, "", "", "", "", "", "");
        RecommendedAdProvider.init(this);
        ServiceUrlConfig.initServiceUrls();
        AppMode.loadSpecialOpenFlags();
        AppMode.fetchInstallReferrer();
    }
}
