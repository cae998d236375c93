/*
 * Static helpers shared by the UI. Background work goes to cached thread pools, and postToMain
 * sends results back to the UI thread. The other helpers deal with the screen, permissions and
 * toasts. The only mutable state is lastClickTime, which every caller of isFastClick shares and
 * which is read and written without synchronization.
 */
package com.lanlevan.downloader.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanlevan.downloader.App;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CommonUtils {
    /**
     * Three separate unbounded pools, each creating threads on demand and reusing idle ones, so a
     * task on one pool never waits behind a task on another.
     */
    public static final Executor primaryExecutor = Executors.newCachedThreadPool();
    public static final Executor secondaryExecutor = Executors.newCachedThreadPool();
    public static final Executor tertiaryExecutor = Executors.newCachedThreadPool();

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static void executeOnSecondary(Runnable runnable) {
        secondaryExecutor.execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        // A new main-looper Handler is made on each call. The runnable runs later on the UI
        // thread, never inline, even when postToMain is called from that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Example: 8 dp at density 2.75 is 22 px after rounding.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // Uses the system resources, so the result is the display width in pixels, independent of
        // any Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * True for a click that follows the last accepted one within MIN_CLICK_INTERVAL ms: that
     * click is to be dropped.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A dropped click does not move lastClickTime. With the last accepted click at 0 ms, a tap
        // at 300 ms is dropped but a tap at 600 ms is accepted.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean checkStoragePermission(Activity activity) {
        // Below Android 6.0 permissions are granted at install time, so there is nothing to check
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void showToast(int resId) {
        // Uses the application context, so it can be called without an Activity.
        Toast.makeText(App.appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
