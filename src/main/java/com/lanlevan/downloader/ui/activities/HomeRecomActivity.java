/*
 * Shows recommended songs in two swipeable tabs, featured and recent, each a RecomListFragment
 * over its own song list. On first launch both lists come from the HomeFragment cache for type 1,
 * map keys 0 and 1; after recreation they come from the saved bundle. If either list is missing,
 * the activity finishes before building the pager. Tab text, icon and indicator colours are
 * derived from the theme's primary and accent colours.
 */
package com.lanlevan.downloader.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.adapter.AdWrapperAdapter;
import com.lanlevan.downloader.helper.menu.SongMenuHelper;
import com.lanlevan.downloader.model.MusicArchiveModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.kabouzeid.appthemehelper.util.TabLayoutUtil;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.youmusic.bestmusic.downloaderapp.R;

import lib.listadapter.recycler.common.SimpleBaseAdapter;
import lib.listadapter.recycler.common.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeRecomActivity extends AbsSlidingMusicPanelActivity {
    /**
     * Both lists must be non-null before the pager is built, and each is saved only when present.
     */
    private ArrayList<Song> featuredSongs, recentSongs;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, HomeRecomActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.recommend_text));
    }

    @Override
    protected View createContentView() {
        return wrapSlidingMusicPanel(R.layout.home_recom_layout);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDrawUnderStatusBar(true);
        ButterKnife.bind(this);
        setStatusBarColorAuto();
        setNavigationBarColorAuto();
        setTaskDescriptionColorAuto();

        // Runs before the data checks, so the toolbar is set up even on the paths that finish
        // early.
        setupToolbar();

        if (savedInstanceState != null) {
            featuredSongs = savedInstanceState.getParcelableArrayList("featuerList");
            recentSongs = savedInstanceState.getParcelableArrayList("recentList");
        } else {
            HashMap<Integer, MusicArchiveModel> map = (HashMap<Integer, MusicArchiveModel>)
                    HomeFragment.getDataByType(1);
            // A missing entry under either key ends the screen, and return skips the pager setup.
            if (map == null || map.get(0) == null || map.get(1) == null) {
                finish();
                return;
            }
            featuredSongs = map.get(0).contentList;
            recentSongs = map.get(1).contentList;
        }
        // Also catches a restored bundle that lacked either key, since getParcelableArrayList then
        // returns null.
        if (featuredSongs == null || recentSongs == null) {
            finish();
            return;
        }
        // set adapter
        viewPager.setAdapter(new RecomPagerAdapter(getSupportFragmentManager(), featuredSongs, recentSongs));
        tabs.setupWithViewPager(viewPager);
        // Unselected tabs take the toolbar subtitle colour and the selected tab the title colour,
        // both computed against the primary colour; the indicator uses the accent colour over a
        // transparent bar.
        int primaryColor = ThemeStore.primaryColor(this);
        int normalColor = ToolbarContentTintHelper.toolbarSubtitleColor(this, primaryColor);
        int selectedColor = ToolbarContentTintHelper.toolbarTitleColor(this, primaryColor);
        TabLayoutUtil.setTabIconColors(tabs, normalColor, selectedColor);
        tabs.setTabTextColors(normalColor, selectedColor);
        tabs.setSelectedTabIndicatorColor(ThemeStore.accentColor(this));
        tabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (featuredSongs != null) {
            // The keys "featuerList" and "recentList" must match the reads in onCreate.
            outState.putParcelableArrayList("featuerList", featuredSongs);
        }
        if (recentSongs != null) {
            outState.putParcelableArrayList("recentList", recentSongs);
        }
    }

    /**
     * Builds both pages in its constructor; titles and fragments share the order featured then
     * recent, so positions 0 and 1 name and show the same tab.
     */
    class RecomPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {App.appContext.getString(R.string.featuer_text),
                App.appContext.getString(R.string.recent_text)};
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public RecomPagerAdapter(FragmentManager fm, ArrayList<Song> featured, ArrayList<Song> recent) {
            super(fm);
            // Only the featured page gets needsRefresh set to true.
            fragments.add(RecomListFragment.newInstance(featured, true));
            fragments.add(RecomListFragment.newInstance(recent, false));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * List page for one of the two tabs. Songs reach it through newInstance's arguments, so a page
     * the system restores holds its list too.
     */
    public static class RecomListFragment extends Fragment {
        private ArrayList<Song> songs;
        private AdWrapperAdapter adapter;
        private boolean needsRefresh;
        private Activity hostActivity;

        /**
         * Keeps the host so the song menu, which takes an AppCompatActivity, can be built later
         * inside the row bind callbacks.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            hostActivity = getActivity();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Expects arguments set by newInstance: the song list under "songs" and the flag under
            // "needsRefresh".
            setSongs(getArguments().<Song>getParcelableArrayList("songs"));
            setNeedsRefresh(getArguments().getBoolean("needsRefresh"));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.home_layout, null);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Each row shows the cover with a placeholder, the title and the artist; it opens the
            // online song menu from its menu button and the info dialog on tap.
            SimpleBaseAdapter<Song> wrappedHomeAdapter = new SimpleBaseAdapter<Song>(getActivity(),
                    R.layout.item_list, songs) {
                @Override
                protected void bindItem(BaseViewHolder helper, Song item, int position) {
                    ImageView imageView = (ImageView) helper.getView(R.id.image);
                    DrawableTypeRequest<String> request = Glide.with(RecomListFragment.this.getActivity())
                            .load(item.getSongimages());
                    request.centerCrop();
                    request.placeholder(R.drawable.default_album_art);
                    request.into(imageView);
                    ((TextView) helper.getView(R.id.title)).setText(item.getTitle());
                    ((TextView) helper.getView(R.id.text)).setText(item.getArtistName());
                    helper.getView(R.id.menu).setOnClickListener(
                            new SongMenuHelper.OnClickSongMenu((AppCompatActivity) hostActivity) {
                        @Override
                        public Song getSong() {
                            return item;
                        }

                        @Override
                        public int getMenuRes() {
                            return R.menu.menu_item_online_song;
                        }
                    });
                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (CommonUtils.isFastClick()) {
                                    return;
                                }
                                // The dialog receives this tab's whole list together with the
                                // tapped song; any throwable is caught and printed.
                                SongInfoDialog.newInstance(RecomListFragment.this.songs, item).
                                        showSafely(RecomListFragment.this.getActivity().getSupportFragmentManager());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // The recycler is given the wrapper, not the item adapter itself.
            adapter = new AdWrapperAdapter(wrappedHomeAdapter);
            if (needsRefresh && songs != null) {
                int count = songs.size();
            }
            recyclerView.setAdapter(adapter);
        }

        /**
         * Puts the list and flag in the argument bundle under the keys that onCreate reads back.
         */
        public static RecomListFragment newInstance(ArrayList<Song> list, boolean needsRefresh) {
            RecomListFragment fragment = new RecomListFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("songs", list);
            args.putBoolean("needsRefresh", needsRefresh);
            fragment.setArguments(args);
            return fragment;
        }

        private void setSongs(ArrayList<Song> songs) {
            this.songs = songs;
        }

        private void setNeedsRefresh(boolean needsRefresh) {
            this.needsRefresh = needsRefresh;
        }
    }
}
