/*
 * Runs a search screen where the toolbar's search field drives either a row of result tabs or one
 * result fragment, and offers query suggestions in a drop-down. onCreate picks the layout from the
 * App feature flags: with any of A–D set, a ViewPager fed by SearchPagerAdapter; otherwise a
 * single fragment in the content frame. A submitted query goes through applyQuery to whichever of
 * the two exists. Each text change starts a background request whose parsed suggestions are stored
 * and returned as a cursor for the SuggestionAdapter. The last query survives recreation through
 * the saved-state bundle and is put back into the search field when the menu is built.
 */
package com.lanlevan.downloader.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;
import com.seldelio.AdManager;
import com.seldelio.adrecom.AppInterstitialActivity;
import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.provider.SuggestionStore;
import com.lanlevan.downloader.ui.activities.search.SearchResultFragment;
import com.lanlevan.downloader.ui.activities.base.BaseActivity;
import com.lanlevan.downloader.util.AdController;
import com.lanlevan.downloader.util.AnalyticsLogger;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.AppMode;
import com.lanlevan.downloader.util.CommonUtils;
import com.lanlevan.downloader.util.SuggestionAdapter;
import com.gitthub.apprecom.AppRecommender;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.kabouzeid.appthemehelper.util.TabLayoutUtil;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.mintergalsdk.InterstitialAdManager;
import com.mintergalsdk.SdkConfig;
import com.fensatra.facebook.FacebookAds;
import com.youmusic.bestmusic.downloaderapp.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener{

  public static final String TAG = SearchActivity.class.getSimpleName();
  /**
   * Set only in onCreateOptionsMenu, so it is null until the menu exists; clearSearchFocus checks
   * for that.
   */
  SearchView searchView;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tabs)
  TabLayout tabs;
  @BindView(R.id.content)
  FrameLayout contentFrame;
  @BindView(R.id.viewpager)
  ViewPager viewPager;

  /**
   * Last submitted query. It is restored from the "query" key in onCreate and saved in
   * onSaveInstanceState, and a non-empty value lets onDestroy show an interstitial.
   */
  private String query;
  /**
   * onCreate sets exactly one of these two, depending on the flags; applyQuery tries the pager
   * first.
   */
  private SearchPagerAdapter pagerAdapter;
  private SearchResultFragment engineFragment;
  /**
   * The most recent suggestion request; each new keystroke cancels it before starting another.
   */
  private AsyncTask suggestionTask;
  /**
   * Null until onCreateOptionsMenu runs, so a result that arrives earlier is closed rather than
   * shown.
   */
  private SuggestionAdapter suggestionAdapter;

  /**
   * Opens with a slide-in from the bottom; finish plays the matching slide-out.
   */
  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, SearchActivity.class));
    activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
  }

  public void clearSearchFocus() {
    CommonUtils.hideKeyboard(this);

    if(searchView != null){
      searchView.clearFocus();
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.slide_bottom_out);
  }

  /**
   * Holds the tab fragments, built once in the constructor; the tab count is the list size, and
   * tab titles come from the fixed array by position, not from the numbers passed to
   * createTabFragment.
   */
  class SearchPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<SearchResultFragment> fragments = new ArrayList<>();
    /**
     * Eight titles, while every engine set has at most five tabs, so each position has a title.
     */
    private String[] engineTitles = new String[] {
            "Engine 1",
            "Engine 2",
            "Engine 3",
            "Engine 4",
            "Engine 5",
            "Engine 6",
            "Engine 7",
            "Engine 8"
    };

    /**
     * Checks are made in order. If AppMode already reports specialOpenFirst or specialOpenSecond,
     * the compact or alternate set is used and the flags are skipped. onCreate builds this adapter
     * only when one of flags A–D is set.
     */
    public SearchPagerAdapter(FragmentManager fm) {
      super(fm);
      // add fragments here
      if(AppMode.specialOpenFirst){
        addCompactEngines();
        AnalyticsLogger.logSpecialOpen1();
        return;
      }
      if(AppMode.specialOpenSecond){
        addAltEngines();
        AnalyticsLogger.logSpecialOpen2();
        return;
      }

      // Example: with flag C, outside open time but inside the morning window, addAltEngines gives
      // five tabs and specialOpenSecond is enabled, so later adapters take the early-return path
      // at the top.
      if (App.featureFlagA
              || App.featureFlagB ) {
        addPrimaryEngines();
      }
      else if (App.featureFlagC ) {
        if (AppMode.isInOpenTime()) {
          addCompactEngines();
          AppMode.enableSpecialOpenFirst();
        }
        else if (AppMode.isInMorningWindow() || AppMode.isInEveningWindow()) {
          addAltEngines();
          AppMode.enableSpecialOpenSecond();
        }
        else {
          addExtendedEngines();
        }
      }
      else if (App.featureFlagD) {
        if (AppMode.isInOpenTime()) {
          addCompactEngines();
          AppMode.enableSpecialOpenFirst();
        }
        else if (AppMode.isInMorningWindow() || AppMode.isInEveningWindow()) {
          addAltEngines();
          AppMode.enableSpecialOpenSecond();
        }
        else {
          addFallbackEngines();
        }
      }

    }

    /**
     * The sets have these tab counts: primary five, fallback three, compact four, extended four,
     * alternate five. Each constructor path calls exactly one of them, so no fragment is added
     * twice.
     */
    private void addPrimaryEngines() {
      fragments.add(SearchResultFragment.createTabFragment(3));
      fragments.add(SearchResultFragment.createTabFragment(8));
      fragments.add(SearchResultFragment.createTabFragment(4));
      fragments.add(SearchResultFragment.createTabFragment(6));
      fragments.add(SearchResultFragment.createTabFragment(2));
    }

    private void addFallbackEngines() {
      fragments.add(SearchResultFragment.createTabFragment(7));
      fragments.add(SearchResultFragment.createTabFragment(6));
      fragments.add(SearchResultFragment.createTabFragment(4));
    }

    private void addCompactEngines() {
      fragments.add(SearchResultFragment.createTabFragment(3));
      fragments.add(SearchResultFragment.createTabFragment(8));
      fragments.add(SearchResultFragment.createTabFragment(6));
      fragments.add(SearchResultFragment.createTabFragment(2));
    }

    private void addExtendedEngines() {
      // add fragments here
      fragments.add(SearchResultFragment.createTabFragment(7));
      fragments.add(SearchResultFragment.createTabFragment(6));
      fragments.add(SearchResultFragment.createTabFragment(4));
      fragments.add(SearchResultFragment.createTabFragment(2));
    }

    private void addAltEngines() {
      fragments.add(SearchResultFragment.createTabFragment(4));
      fragments.add(SearchResultFragment.createTabFragment(3));
      fragments.add(SearchResultFragment.createTabFragment(8));
      fragments.add(SearchResultFragment.createTabFragment(6));
      fragments.add(SearchResultFragment.createTabFragment(2));
    }

    /**
     * onCreate also uses this as the offscreen page limit, which keeps every tab's fragment alive.
     */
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
      return engineTitles[position];
    }

    /**
     * A recreated screen's pager takes the fragments the system restored, not the ones built here;
     * those take their place in the list, so forwardQuery reaches the tabs that are shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
      fragments.set(position, fragment);
      return fragment;
    }

    /**
     * Only fragments attached to the activity get the query; a tab that has not been instantiated
     * yet is skipped and does not receive it.
     */
    public void forwardQuery(String query) {
      for(SearchResultFragment fragment: fragments) {
        if(fragment.isAdded()) {
          fragment.search(query);
        }
      }
    }
  }

  /**
   * Returning false lets SearchView go on with its default submit handling.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    clearSearchFocus();
    applyQuery(query);
    return false;
  }

  /**
   * Stores the query first, so it is saved on rotation even when neither target exists yet; it is
   * logged on every submit.
   */
  private void applyQuery(String query) {
    this.query = query;

    if(pagerAdapter != null) {
      pagerAdapter.forwardQuery(query);
    }else if(engineFragment != null){
      engineFragment.search(query);
    }
    AnalyticsLogger.logSearchPage(query);
  }

  /**
   * Every change fetches suggestions, including a change to empty text.
   */
  @Override
  public boolean onQueryTextChange(String newText) {

    fetchSuggestions(newText);

    return false;
  }

  /**
   * Cancelling with true interrupts the running request, so only the newest query's result reaches
   * onPostExecute. The task runs on CommonUtils.secondaryExecutor.
   */
  private void fetchSuggestions(final String query)
  {
    if(suggestionTask != null){
      suggestionTask.cancel(true);
    }
    suggestionTask = new AsyncTask<String, Void, Cursor>() {
      @Override
      protected Cursor doInBackground(String... params) {
        // Declared outside the try, so the finally block disconnects on every path, including
        // errors.
        HttpURLConnection conn = null;
        try{
          String keyWord = params[0];
          // The keyword is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c" and stays a
          // single parameter.
          conn = (HttpURLConnection) new URL("https://suggestqueries.google.com/complete/search?client=firefox&hl=fr&q=" + URLEncoder.encode(keyWord, "UTF-8")).openConnection();
          conn.setRequestMethod("GET");
          conn.connect();
          // A non-200 response falls through to return null, which leaves the adapter's current
          // suggestions in place.
          if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int length = 0;
            byte[] buffer = new byte[1024];
            // Copies the whole body in chunks of up to 1024 bytes until read returns -1.
            while((length = in.read(buffer))!=-1)
            {
              out.write(buffer,0,length);
            }
            out.close();
            in.close();
            byte[] data = out.toByteArray();

            String content = new String(data);
            AppLogger.log(TAG, "searchSuggestions content::" + content);

            // The body is read as a JSON array, and the first element that is itself an array
            // becomes the suggestion list. For ["ab",["ab c","abd"]], index 0 is a string, so
            // optJSONArray gives null; index 1 gives two suggestions.
            if(!TextUtils.isEmpty(content)){
              JSONArray rootArr = new JSONArray(content);

              for(int i=0;i<rootArr.length();i++){
                JSONArray subArr = rootArr.optJSONArray(i);
                if(subArr != null){
                  ArrayList<String> suggestions = new ArrayList<>();
                  for(int j=0;j<subArr.length();j++){
                    String suggestion = subArr.getString(j);
                    suggestions.add(suggestion);
                  }

                  // insert to database
                  AppLogger.log(TAG, "searchSuggestions batchInsertSuggestion");
                  // The new suggestions are added to the store and then every stored row is
                  // queried, so the cursor can hold suggestions from earlier queries. Returning
                  // here means only the first inner array is used.
                  SuggestionStore.getInstance(App.appContext).insertSuggestions(suggestions);
                  return SuggestionStore.getInstance(App.appContext).queryAll();
                }
              }
            }

          }//end of if

        }catch (Throwable e){
          e.printStackTrace();
        } finally {
          if (conn != null) {
            conn.disconnect();
          }
        }
        return null;
      }

      // A task cancelled by the next keystroke gets no onPostExecute: its cursor is closed here.
      @Override
      protected void onCancelled(Cursor cursor) {
        if (cursor != null) {
          cursor.close();
        }
      }

      @Override
      protected void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        // Runs on the main thread. A null cursor or a finishing activity leaves the adapter
        // untouched, and a cursor it does not take is closed. changeCursor closes the previous
        // cursor.
        if(cursor != null
                && suggestionAdapter != null
                && !isFinishing()){
          suggestionAdapter.changeCursor(cursor);
        } else if (cursor != null) {
          cursor.close();
        }
      }
    }.executeOnExecutor(CommonUtils.secondaryExecutor, query);

  }

  // The screen's defaults, its pager's and its toolbar's extras are all set where they are used
  // (onCreate, setupToolbar, onCreateOptionsMenu): nothing is left for these three.
  private void setupDefaults() {
  }

  private void setupPagerDefaults() {
  }

  private void setupToolbarExtras() {
  }

  /**
   * The up arrow this enables is handled in onOptionsItemSelected as a back press.
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters: ButterKnife binds the views before setupToolbar uses the toolbar, and the
    // query is restored before the menu is built so onCreateOptionsMenu can put it back into the
    // field.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search);
    setFullscreenLayout(true);
    ButterKnife.bind(this);

    setupDefaults();
    setupPagerDefaults();
    setupToolbarExtras();
    setupToolbar();

    if (savedInstanceState != null) {
      query = savedInstanceState.getString("query");
    }

    if (App.featureFlagA
            || App.featureFlagB
            || App.featureFlagC
            || App.featureFlagD) {
      contentFrame.setVisibility(View.GONE);
      pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      // With the limit set to the tab count, every tab stays instantiated, so forwardQuery reaches
      // all of them.
      viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
      tabs.setupWithViewPager(viewPager);
      // Tab colours come from the theme's primary colour: the subtitle tone for unselected tabs,
      // the title tone for the selected tab, and the accent colour for the indicator.
      int color = ThemeStore.primaryColor(this);
      int normalColor = ToolbarContentTintHelper.toolbarSubtitleColor(this, color);
      int selectedColor = ToolbarContentTintHelper.toolbarTitleColor(this, color);
      TabLayoutUtil.setTabIconColors(tabs, normalColor, selectedColor);
      tabs.setTabTextColors(normalColor, selectedColor);
      tabs.setSelectedTabIndicatorColor(ThemeStore.accentColor(this));
    } else {
      contentFrame.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.GONE);
      tabs.setVisibility(View.GONE);
      // A new fragment is made on each onCreate, and replace swaps out whatever fragment the
      // content frame held before.
      engineFragment = SearchResultFragment.createTabFragment(1);
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.content, engineFragment).commitAllowingStateLoss();
    }

    if (App.featureFlagA
            || App.featureFlagB
            || App.featureFlagC
            || App.featureFlagD) {
      // Runs on the main thread 100 ms after onCreate, and only in tab mode.
      contentFrame.postDelayed(new Runnable() {
        @Override
        public void run() {
          AppRecommender.getInstance().show(SearchActivity.this);
        }
      }, 100);
    }

    // When AdManager has no interstitial ready, InterstitialAdManager shows one instead.
    if(!AdManager.isInterstitialReady()){
      InterstitialAdManager.show(this);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // All menu setup is inside one try. A failure is printed and the default result is still
    // returned, and searchView and the adapter may stay null or be only partly set up.
    try {
      // menu
      getMenuInflater().inflate(R.menu.menu_search, menu);
      MenuItem menuItem = menu.findItem(R.id.search);
      searchView = (SearchView) menuItem.getActionView();
      searchView.setQueryHint(getString(R.string.search_hint2));
      // With no width cap, the expanded field can fill the toolbar.
      searchView.setMaxWidth(Integer.MAX_VALUE);

      //set suggestions
      suggestionAdapter = new SuggestionAdapter(App.appContext, R.layout.suggestion_item,
              null, new String[]{"suggestion"},
              new int[]{ R.id.suggestion_text}, 0);
      // The adapter starts with no cursor; fetchSuggestions supplies one later, and its
      // "suggestion" column is shown in R.id.suggestion_text.
      searchView.setSuggestionsAdapter(suggestionAdapter);
      searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int position) {
          return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
          Object item = suggestionAdapter.getItem(position);
          if(item != null && searchView != null) {
            Cursor c = ((Cursor) item);
            String suggestion = c.getString(c.getColumnIndexOrThrow("suggestion"));
            searchView.setQuery(suggestion, true);
            AppLogger.log(TAG, "onSuggestionClick suggestion "+suggestion);
          }
          return true;
        }
      });

      // expand the searchview
      MenuItemCompat.expandActionView(menuItem);
      // Collapsing the search field leaves the screen through onBackPressed, and returning false
      // keeps the field from collapsing.
      MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
          return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
          onBackPressed();
          return false;
        }
      });

      // apply the saved search query
      searchView.setQuery(query, false);
      // The listener is attached in a later message, so the restored setQuery above runs while no
      // listener is set and starts no suggestion request.
      searchView.post(new Runnable() {
        @Override
        public void run() {
          searchView.setOnQueryTextListener(SearchActivity.this);
        }
      });

    }catch (Throwable e){
      e.printStackTrace();
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // When a query was entered, a queued interstitial is shown; if there is none, the in-app
    // interstitial is launched, but only when none is showing, the SDK is not disabled and ads are
    // enabled.
    super.onDestroy();
    if(!TextUtils.isEmpty(query)){
        InterstitialAd ad = AdManager.pollInterstitialAd();
        if(ad != null){
          ad.show();
        } else {
          if(!InterstitialAdManager.isShowing()
                  && !SdkConfig.isDisabled()
                  && AdController.isAdEnabled()){
            AppInterstitialActivity.launch(App.appContext );
          }
        }
    }
    InterstitialAdManager.release();

    AdManager.loadPrimaryNativeAds("YOUR_FACEBOOK_PLACEMENT_ID");

    AdManager.loadPrimaryNativeAds("YOUR_FACEBOOK_PLACEMENT_ID");

    // Stops a pending suggestion request and detaches the cursor from the search field and
    // adapter, closing it.
    if(suggestionTask != null){
      suggestionTask.cancel(true);
    }
    // A non-null adapter means searchView is also set, since both are assigned in the same try
    // with searchView first; changeCursor(null) closes the current cursor.
    if(suggestionAdapter != null) {
      searchView.setSuggestionsAdapter(null);
      suggestionAdapter.changeCursor(null);

    }
  }

  @Override
  public void onMediaStoreChanged() {
    super.onMediaStoreChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * In tab mode, the recommendation list is fetched on a secondary thread with any error printed,
   * and ads are resumed on the main thread.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (App.featureFlagA
            || App.featureFlagB
            || App.featureFlagC
            || App.featureFlagD) {
      CommonUtils.executeOnSecondary(new Runnable() {
        @Override
        public void run() {
          try {
            RecommendedAdProvider.fetchRecomList();
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });

      FacebookAds.resumeAds();
    }


  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the same key that onCreate reads back.
    outState.putString("query", query);
  }
}
