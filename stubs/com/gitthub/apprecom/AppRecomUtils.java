// Stand-in for the app-recommendation library (com.gitthub.apprecom): installed check through the
// PackageManager, store page through a market Intent.
package com.gitthub.apprecom;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanlevan.downloader.App;

public class AppRecomUtils {
    public static boolean isAppInstalled(String packageName) {
        try {
            App.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppInStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        App.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
