package com.lanlevan.downloader.ui.activities.base;

import android.app.ActivityManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.youmusic.bestmusic.downloaderapp.R;

/**
 * Base of the app's screens: window colours taken from the theme, and onMediaStoreChanged called
 * whenever the media store's audio changes while the screen exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final ContentObserver mediaStoreObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            onMediaStoreChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
    }

    public void onMediaStoreChanged() {
    }

    /**
     * Lays the screen out behind the status and navigation bars, or back within them.
     */
    public void setFullscreenLayout(boolean fullscreen) {
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(fullscreen ? decorView.getSystemUiVisibility() | flags
                : decorView.getSystemUiVisibility() & ~flags);
    }

    /**
     * Must follow setContentView: the content's root keeps its views below the status bar.
     */
    public void setDrawUnderStatusBar(boolean drawUnderStatusBar) {
        setFullscreenLayout(drawUnderStatusBar);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(drawUnderStatusBar);
    }

    public void setStatusBarColorAuto() {
        getWindow().setStatusBarColor(getThemeColor(R.attr.colorPrimaryDark));
    }

    public void setNavigationBarColorAuto() {
        getWindow().setNavigationBarColor(getThemeColor(R.attr.colorPrimaryDark));
    }

    public void setTaskDescriptionColorAuto() {
        setTaskDescription(new ActivityManager.TaskDescription(String.valueOf(getTitle()), null,
                getThemeColor(R.attr.colorPrimary)));
    }

    private int getThemeColor(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
