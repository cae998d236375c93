/*
 * Shows one song list on a screen with a sliding music panel and fetches more pages from the
 * remote API as the user scrolls. A list either starts from songs that HomeFragment has cached for
 * the given type (type 1 reads one map entry picked by key), or, when tags are given, starts empty
 * and gets its first page by tag search. Both the paginator's onLoadMore and the direct first call
 * go through loadSongs. Its background task fetches one page at the current offset. Back on the
 * main thread it appends the page, may add one native ad, and either advances offset or ends
 * paging. The paginator reads the loading and loadedAll flags to decide whether to ask again, and
 * title, type, tags, key, the list and offset are saved and restored across recreation.
 */
package com.lanlevan.downloader.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.seldelio.AdManager;
import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.adapter.AdWrapperAdapter;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.helper.menu.SongMenuHelper;
import com.lanlevan.downloader.model.JamendoModel;
import com.lanlevan.downloader.model.MusicArchiveModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.lanlevan.downloader.ui.fragments.mainactivity.library.pager.HomeFragment;
import com.lanlevan.downloader.util.AdController;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.views.SongInfoDialog;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mintergalsdk.InterstitialAdManager;
import com.mintergalsdk.SdkConfig;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.youmusic.bestmusic.downloaderapp.R;

import lib.listadapter.recycler.common.SimpleBaseAdapter;
import lib.listadapter.recycler.common.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeListActivity extends AbsSlidingMusicPanelActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_linear)
    View loadingView;
    private String title;
    /**
     * Selects the source: type 1 reads the cached map and gets no paginator, type 5 sorts by total
     * downloads, and any other type sorts by total popularity.
     */
    private int type;
    private AdWrapperAdapter adapter;
    /**
     * The list handed to the item adapter in setupRecyclerView; onCreate settles which list this
     * field holds before that call, and later pages are appended to that same list.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    //no need sync
    private boolean loadedAll;
    /**
     * Reported to the paginator through isLoading; set by startLoading and cleared when a page's
     * result arrives.
     */
    private boolean loading;
    /**
     * Map key used only for type 1; neither starter below puts it in the intent, so it is 0 unless
     * a caller adds a "key" extra.
     */
    private int key; //用于区分某个分类下的category
    /**
     * Built only when type is not 1 and null otherwise, hence the null checks before each use.
     */
    private Paginate paginator;
    /**
     * Non-empty tags switch loading to tag search and skip the cached first page.
     */
    private String tags;
    /**
     * Offset of the next page, in steps of 25. After the cached first page the first paged request
     * asks for offset 25, and each non-empty reply adds 25, so 25 becomes 50.
     */
    private int offset = 25;

    /**
     * Opens a list fed from the cache for type; the screen slides in from the bottom, and finish
     * plays the matching slide-out.
     */
    public static void startList(Activity activity, int type, String title) {
        Intent i = new Intent(activity, HomeListActivity.class);
        i.putExtra("type", type);
        i.putExtra("title", title);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Same as startList but with tags, so the list is fetched by tag search starting at offset 0
     * instead of read from the cache.
     */
    public static void startListWithTags(Activity activity, int type, String title, String tags) {
        Intent i = new Intent(activity, HomeListActivity.class);
        i.putExtra("tags", tags);
        i.putExtra("title", title);
        i.putExtra("type", type);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected View createContentView() {
        return wrapSlidingMusicPanel(R.layout.home_list_layout);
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
        // A recreated activity takes everything from the bundle, including the songs already paged
        // in and the next offset, so nothing already shown is fetched again.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", 0);
            title = savedInstanceState.getString("title");
            tags = savedInstanceState.getString("tags", "");
            key = savedInstanceState.getInt("key");
            songs = savedInstanceState.getParcelableArrayList("list");
            offset = savedInstanceState.getInt("curOffset", 25);
        } else {
            type = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
            tags = getIntent().getStringExtra("tags");
            key = getIntent().getIntExtra("key", 0);
            // Any failure here, such as a missing map entry for key, asks the activity to finish;
            // the rest of onCreate still runs, and onPostExecute drops results once isFinishing is
            // true.
            try {
                if (TextUtils.isEmpty(tags)) {
                    if (type != 1) {
                        // The cache may hold null for this type, which leaves the list empty.
                        ArrayList<Song> data = (ArrayList<Song>) HomeFragment.getDataByType(type);
                        if (data != null) songs.addAll(data);
                    } else {
                        HashMap<Integer, MusicArchiveModel> data = (HashMap<Integer, MusicArchiveModel>)
                                HomeFragment.getDataByType(type);
                        if (data.get(key).contentList != null)
                            songs.addAll(data.get(key).contentList);
                    }
                } else {
                    songs = new ArrayList<>();
                    // Nothing is cached for a tag list, so its first page starts at offset 0.
                    offset = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        // Must follow the block above so that the adapter is built over the final songs list.
        setupRecyclerView();
        setupToolbar();
        if (!TextUtils.isEmpty(tags)) {
            if (paginator != null) {
                // Paging is held off until the first tag page arrives; onPostExecute then finds
                // the loading view still visible, hides it and turns paging back on.
                paginator.setHasMoreDataToLoad(false);
            }
            loadingView.setVisibility(View.VISIBLE);
            // Paginate asks for the first page itself when it is built over the empty list; a
            // second request here would add the same page twice.
            if (!loading) loadSongs();
        }
        // Fills the top slot from the first source that yields a view: the two cached ad views in
        // turn, then a recommended view if that is enabled; removeAllViews keeps a single child.
        FrameLayout topRelative = (FrameLayout) findViewById(R.id.ad_relative);
        View topView = InterstitialAdManager.getAdView();
        if (topView == null) topView =  SdkConfig.getCachedAdView();
        if (topView == null && AdController.isRecomAdEnabled()) {
            topView = RecommendedAdProvider.createRecomView();
        }
        if (topView != null) {
            topRelative.removeAllViews();
            topRelative.addView(topView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paginator != null) {
            // Detaches the paginator from the recycler so that no more onLoadMore calls arrive.
            paginator.unbind();
        }
        // Shows a queued interstitial, if one is ready, as the screen closes.
        InterstitialAd ad = AdManager.pollInterstitialAd();
        if (ad != null) ad.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putInt("type", type);
        outState.putString("tags", tags);
        outState.putInt("key", key);
        // The saved offset is the next page to ask for; onCreate falls back to 25 if the key is
        // missing.
        outState.putParcelableArrayList("list", songs);
        outState.putInt("curOffset", offset);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DraggableItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Item adapter over songs: each row loads its cover centre-cropped with a placeholder,
        // sets title and artist, opens the info dialog on tap and the online song menu from its
        // menu button.
        SimpleBaseAdapter<Song> wrappedHomeAdapter = new SimpleBaseAdapter<Song>(this,
                R.layout.item_list, songs) {
            @Override
            protected void bindItem(BaseViewHolder helper, Song item, int position) {
                ImageView imageView = (ImageView) helper.getView(R.id.image);
                DrawableTypeRequest<String> request = Glide.with(HomeListActivity.this).load(item.getSongimages());
                request.centerCrop();
                request.placeholder(R.drawable.default_album_art);
                request.into(imageView);
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (CommonUtils.isFastClick()) {
                                return;
                            }
                            // The dialog gets the whole list along with the tapped song; any
                            // throwable while showing it is caught and printed, so a tap does not
                            // crash the screen.
                            SongInfoDialog.newInstance(HomeListActivity.this.songs, item).
                                    showSafely(getSupportFragmentManager());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((TextView) helper.getView(R.id.title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.text)).setText(item.getArtistName());
                helper.getView(R.id.menu).setOnClickListener(new SongMenuHelper.OnClickSongMenu(HomeListActivity.this) {
                    @Override
                    public Song getSong() {
                        return item;
                    }

                    @Override
                    public int getMenuRes() {
                        return R.menu.menu_item_online_song;
                    }
                });
            }
        };
        adapter = new AdWrapperAdapter(wrappedHomeAdapter);
        recyclerView.setAdapter(adapter);
        if (type != 1) {
            RecyclerPaginate.Builder builder = Paginate.with(recyclerView, loadMoreListener);
            // With a threshold of 2, onLoadMore fires when the list scrolls to within two items of
            // its end.
            builder.setLoadingTriggerThreshold(2);
            paginator = builder.build();
            // Lets the paginator show its loading row and request pages; onCreate turns this off
            // for tag lists until the first page is in.
            paginator.setHasMoreDataToLoad(true);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    Paginate.Callbacks loadMoreListener = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            AppLogger.log("22HomeList", "onLoadMore>>>>>>> curOffset:" + offset);
            startLoading();
            loadSongs();
        }

        @Override
        public boolean hasLoadedAllItems() {
            return loadedAll;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }
    };

    private void startLoading() {
        loading = true;
        loadedAll = false;
    }

    private void finishLoading() {
        loading = false;
        // onPostExecute raises loadedAll again after a failed or empty page.
        loadedAll = false;
    }

    /**
     * Runs one page request on CommonUtils.primaryExecutor. sort reaches doInBackground as
     * params[0] and is used only when tags are empty; tag searches send only tags and offset.
     */
    private void loadSongs() {
        String sort = "popularity_total";
        if (type == 5) {
            sort = "downloads_total";
        }
        new AsyncTask<String, Void, JamendoModel>() {
            @Override
            protected JamendoModel doInBackground(String... params) {
                try {
                    // Reads tags and offset as they stand when the task runs; any exception from
                    // the call yields null, which onPostExecute treats as the end of the list.
                    return (!TextUtils.isEmpty(tags)
                            ? JamendoApi.getService(App.appContext).searchByTags(
                                    JamendoApi.getClientId(), tags, offset).execute()
                            : JamendoApi.getService(App.appContext).listByOrder(
                                    JamendoApi.getClientId(), params[0], offset).execute()).body();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(JamendoModel model) {
                super.onPostExecute(model);
                // A finishing activity drops the result without touching views or flags.
                if (isFinishing()) {
                    return;
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    if (paginator != null) paginator.setHasMoreDataToLoad(true);
                }
                finishLoading();
                // A null or empty page leaves offset unchanged and ends the paging, so the same page
                // is not asked for again and again.
                if (model == null || model.results.size() == 0) {
                    loadedAll = true;
                    if (paginator != null) paginator.setHasMoreDataToLoad(false);
                } else {
                    AppLogger.log("22HomeList", "NEXT PAGE FINISHED ....");
                    offset += 25;
                    // The number of rows already present marks where the page starts; with 25
                    // songs shown and a page of 25 arriving, insertIdx is 25.
                    int insertIdx = adapter.getItemCount();
                    int insertCount = model.results.size();
                    //insert facebook ad
                    NativeAd nativeAd = AdManager.getNativeAd();
                    // At most one native ad goes into this adapter. It is placed at insertIdx + 2,
                    // the third row of the new page (27 in the example), and insertCount grows to
                    // 26 so the notified range covers it.
                    if (nativeAd != null && nativeAd.isAdLoaded() && !adapter.hasAdInserted()) {
                        adapter.addItem(insertIdx + 2, new AdWrapperAdapter.AdItem(
                                AdManager.renderNativeAd(HomeListActivity.this, nativeAd),insertIdx + 2));
                        insertCount ++;
                    }
                    // The page goes into the same list the item adapter was built over, and then
                    // the range starting at insertIdx is announced.
                    songs.addAll(model.results);
                    adapter.notifyItemRangeInserted(insertIdx, insertCount);
                }
            }
        }.executeOnExecutor(CommonUtils.primaryExecutor, sort);
    }

}
