/*
 * The main screen puts the home layout inside the music panel and fills a two-tab pager. The first
 * tab is HomeFragment and the other is the charts list. The options menu starts the other screens,
 * and the genres item builds a dialog from the media store on the spot.
 */
package com.lanlevan.downloader.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlevan.downloader.loader.GenreRepository;
import com.lanlevan.downloader.model.Genre;
import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.SongsListFragment;
import com.lanlevan.downloader.util.CommonUtils;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.ArrayList;

/**
 * The launcher: the home sections and the charts as two tabs. The menu opens search, the device's
 * genres, downloads and settings.
 */
public class MainActivity extends AbsSlidingMusicPanelActivity {

    @Override
    protected View createContentView() {
        return wrapSlidingMusicPanel(R.layout.home_recom_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The song dialog's download needs it.
        if (!CommonUtils.checkStoragePermission(this)) {
            // Request code 0. The tabs are built whether or not the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // The toolbar becomes the action bar here, so the inflated menu appears on it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // There is one page per entry in main_tabs. The same array supplies the tab titles through
        // getPageTitle.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 is the home page, and every later position gets a charts list with
                // type 0.
                if (position == 0) {
                    return new HomeFragment();
                }
                // SongsListFragment reads its "type" argument; the charts have one kind.
                Fragment charts = new SongsListFragment();
                Bundle args = new Bundle();
                args.putInt("type", 0);
                charts.setArguments(args);
                return charts;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click. Other ids go to the base class.
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchActivity.start(this);
                return true;
            case R.id.action_genres:
                showGenres();
                return true;
            case R.id.action_download:
                startActivity(new Intent(this, DownloadActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Lists the genres in the device's media store; picking one opens its songs. */
    private void showGenres() {
        // The genres are read synchronously on the calling thread. An empty result gives a dialog
        // with no items.
        final ArrayList<Genre> genres = GenreRepository.getAllGenres(this);
        String[] names = new String[genres.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = genres.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle(R.string.main_genres).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes genres directly, since names was filled in the same order.
                startActivity(new Intent(MainActivity.this, GenreDetailActivity.class).putExtra("extra_genre", genres.get(which)));
            }
        }).show();
    }
}
