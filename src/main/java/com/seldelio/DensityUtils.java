/*
 * Small helpers shared by the ad code: opening a store page for a package, checking whether a
 * package is installed, one shared OkHttp client, dp-to-pixel conversion and a preference flag.
 * The package and store helpers use RecommendedAdProvider.appContext, so
 * RecommendedAdProvider.init must run before them.
 */
package com.seldelio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.seldelio.adrecom.RecommendedAdProvider;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DensityUtils {

    private static OkHttpClient httpClient;
    private static SharedPreferences prefs;

    /**
     * The body is empty, so log calls across the ad code record nothing.
     */
    public static void log(String tag, String s) {
    }


    /**
     * Tries the Play Store app with a market URI first. If no activity handles it, it falls back
     * to the web page for the same package, and it does nothing if neither resolves.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from an application context, not an
     * activity.
     */
    public static void openMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(RecommendedAdProvider.appContext.getPackageManager()) != null) {
                RecommendedAdProvider.appContext.startActivity(intent);
            } else {
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                httpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (httpIntent.resolveActivity(RecommendedAdProvider.appContext.getPackageManager()) != null) {
                    RecommendedAdProvider.appContext.startActivity(httpIntent);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws when the package is absent, which leaves info null and gives false. A
     * null or empty name gives false without a lookup.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = RecommendedAdProvider.appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
        }
        return info != null;
    }

    /**
     * Built once on first use and then reused, with 60-second connect, read and write timeouts and
     * no proxy.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Example: 16 dp at density 2.0 gives 32.0, which the cast truncates to 32 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Writes a true flag into the private fbadsp preferences; apply saves it in the background.
     */
    public static void markNormalPhone(Context context) {
        try {
            prefs = context.getSharedPreferences(
                    "fbadsp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            edit.putBoolean("normalpohone", true);

            edit.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
