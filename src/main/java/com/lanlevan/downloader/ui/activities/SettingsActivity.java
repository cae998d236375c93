/*
 * The settings screen sets its own layout and makes the toolbar the action bar.
 */
package com.lanlevan.downloader.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.downloader.ui.activities.base.BaseActivity;
import com.youmusic.bestmusic.downloaderapp.R;

/**
 * The settings screen: its toolbar.
 */
public class SettingsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // BaseActivity sets no content view, so binding must follow setContentView here.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }
}
