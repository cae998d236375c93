/*
 * Shows the downloads layout inside the music panel and makes its toolbar the action bar.
 */
package com.lanlevan.downloader.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.youmusic.bestmusic.downloaderapp.R;

/**
 * The downloads screen: its toolbar above the music panel.
 */
public class DownloadActivity extends AbsSlidingMusicPanelActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_download);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already set the content view, so binding must follow
        // super.onCreate or the toolbar would not be found.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }
}
