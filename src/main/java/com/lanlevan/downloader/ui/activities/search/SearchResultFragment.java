package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.seldelio.AdManager;
import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.adapter.AdWrapperAdapter;
import com.lanlevan.downloader.adapter.SongListAdapter;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.ui.activities.SearchActivity;
import com.lanlevan.downloader.util.AdController;
import com.lanlevan.downloader.util.AppLogger;
import com.mintergalsdk.InterstitialAdManager;
import com.mintergalsdk.NativeAdLoader;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.youmusic.bestmusic.downloaderapp.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SearchResultFragment
  extends Fragment
  implements LoaderManager.LoaderCallbacks<List<Object>>
{
  public static final String LOG_TAG = StringUtils.decodeString("");
  public static String[] filterKeywords = null;
  public static String filterKeywordsText = StringUtils.decodeString("");
  private SearchActivity activity;
  TextView emptyView;
  protected boolean endReached;
  private int loaderId;
  View loadingView;
  protected boolean loadingInProgress;
  protected String keyword;
  Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks()
  {
    public void onLoadMore()
    {
      AppLogger.info(StringUtils.decodeString(""), StringUtils.decodeString(""));
      if ((SearchResultFragment.this.activity != null) && (SearchResultFragment.this.activity.getSupportLoaderManager().getLoader(SearchResultFragment.this.loaderId) != null))
      {
        // a second forceLoad before this page arrives would drop it and skip to the next offset
        SearchResultFragment.this.loadingInProgress = true;
        SearchResultFragment.this.activity.getSupportLoaderManager().getLoader(SearchResultFragment.this.loaderId).forceLoad();
        if (!AdManager.isAdsDisabled()) {
          InterstitialAdManager.showInterstitial();
        }
      }
    }
    
    // true once every page has been loaded
    public boolean hasLoadedAllItems()
    {
      return SearchResultFragment.this.endReached;
    }
    
    // true while a page is being loaded
    public boolean isLoading()
    {
      return SearchResultFragment.this.loadingInProgress;
    }
  };
  private Paginate paginator;
  RecyclerView recyclerView;
  protected volatile boolean newSearch = false;

  
  private SongListAdapter songAdapter;
  private AdWrapperAdapter wrapperAdapter;
  
  public static String[] getFilterKeywords()
  {
    if ((filterKeywords == null) || (filterKeywords.length == 0)) {
      filterKeywords = filterKeywordsText.split(StringUtils.decodeString(""));
    }
    return filterKeywords;
  }
  
  protected void hideLoadingAndEmpty()
  {
    loadingView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }
  
  abstract void resetPage();
  
  protected void showEmptyState()
  {
    loadingView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }
  
  protected void showLoadingState()
  {
    loadingView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
  }
  
  public void onAttach(Context context)
  {
    super.onAttach(context);
    activity = ((SearchActivity)getActivity());
  }
  
  public Loader<List<Object>> onCreateLoader(int id, Bundle args)
  {
    return createLoader();
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_engine_fragment, null);
    recyclerView = view.findViewById(R.id.recycler_view);
    loadingView = view.findViewById(R.id.loading_linear);
    emptyView = view.findViewById(R.id.empty);
    return view;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    if (paginator != null)
    {
      paginator.unbind();
      paginator = null;
    }
  }
  
  public void onLoaderReset(Loader<List<Object>> loader)
  {
    songAdapter.setItems(Collections.emptyList());
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString(StringUtils.decodeString(""), keyword);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    songAdapter = new SongListAdapter(getActivity());
    wrapperAdapter = new AdWrapperAdapter(songAdapter);
    songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
    {
      public void onChanged()
      {
        super.onChanged();
        emptyView.setVisibility(songAdapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
      }
    });
    recyclerView.setAdapter(wrapperAdapter);
    recyclerView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        try
        {
          activity.clearSearchFocus();
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
        return false;
      }
    });
    loaderId = getArguments().getInt(StringUtils.decodeString(""));
    if (savedInstanceState != null) {
      keyword = savedInstanceState.getString(StringUtils.decodeString(""));
    }
    AppLogger.log(LOG_TAG, StringUtils.decodeString("") + loaderId);
    // restartLoader: a loader kept from before a rotation would still read the old fragment's query
    activity.getSupportLoaderManager().restartLoader(loaderId, null, this);
    recyclerView.setVisibility(View.GONE);
  }
  
  public void search(String query)
  {
    try
    {
      keyword = query;
      newSearch = true;
      AppLogger.log(LOG_TAG, StringUtils.decodeString("") + query + StringUtils.decodeString("") + loaderId);
      resetPage();
      Loader loader = activity.getSupportLoaderManager().getLoader(loaderId);
      if (loader != null) {
        loader.forceLoad();
      }
      if (!AdManager.isAdsDisabled()) {
        InterstitialAdManager.showInterstitial();
      }
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  abstract BaseLoader createLoader();
  
  abstract boolean hasMorePages();
  
  private boolean containsKeyword(String text, String[] keywords)
  {
    if (TextUtils.isEmpty(text)) {
      return false;
    }
    text = text.replaceAll(StringUtils.decodeString(""), "").toLowerCase();
    int j = keywords.length;
    int i = 0;
    while (i < j)
    {
      String str = keywords[i];
      if (text.contains(str)) {
        return true;
      }
      i += 1;
    }
    return false;
  }
  
  public void onLoadFinished(Loader<List<Object>> loader, List<Object> songs)
  {
    if (!isAdded()) {
      return;
    }
    recyclerView.setVisibility(View.VISIBLE);
    AppLogger.log(LOG_TAG, StringUtils.decodeString("") + hasMorePages() + StringUtils.decodeString("") + newSearch + StringUtils.decodeString("") + loaderId + StringUtils.decodeString("") + App.featureFlagE);
    if ((songs != null) && (songs.size() > 0))
    {
      if (App.featureFlagE)
      {
        // drop songs whose title or artist contains a filtered keyword
        String[] keywords = getFilterKeywords();
        Iterator<Object> iterator = songs.iterator();
        while (iterator.hasNext())
        {
          Song song = (Song)iterator.next();
          if ((containsKeyword(song.getTitle(), keywords)) || (containsKeyword(song.getArtistName(), keywords)))
          {
            iterator.remove();
            AppLogger.log(LOG_TAG, StringUtils.decodeString(""));
          }
        }
      }
      if (newSearch)
      {
        newSearch = false;
        wrapperAdapter.clear();
        int itemCount = wrapperAdapter.getItemCount();
        NativeAd nativeAd = AdManager.getNativeAd();
        if ((nativeAd != null) && (songs.size() > 4))
        {
          wrapperAdapter.addItem(itemCount + 2, new AdWrapperAdapter.AdItem(AdManager.renderNativeAd(getActivity(), nativeAd), itemCount + 2));
        }
        else if (songs.size() > 4)
        {
          // fall back through the other ad sources
          View adView = InterstitialAdManager.getNativeAdView();
          if (adView == null) {
            adView = NativeAdLoader.getAdView();
          }
          if ((adView == null) && (AdController.isRecomAdEnabled())) {
            adView = RecommendedAdProvider.createRecomView();
          }
          if (adView != null) {
            wrapperAdapter.addItem(itemCount + 2, new AdWrapperAdapter.AdItem(adView, itemCount + 2));
          }
        }
        songAdapter.setItems(songs);
        wrapperAdapter.notifyDataSetChanged();
      }
      else
      {
        int insertedCount = songs.size();
        int oldItemCount = wrapperAdapter.getItemCount();
        NativeAd nativeAd = AdManager.getNativeAd();
        if ((nativeAd != null) && (songs.size() > 4))
        {
          wrapperAdapter.addItem(oldItemCount + 2, new AdWrapperAdapter.AdItem(AdManager.renderNativeAd(getActivity(), nativeAd), oldItemCount + 2));
          insertedCount += 1;
        }
        else if (songs.size() > 4)
        {
          View adView = InterstitialAdManager.getNativeAdView();
          if (adView == null) {
            adView = NativeAdLoader.getAdView();
          }
          if ((adView == null) && (AdController.isRecomAdEnabled())) {
            adView = RecommendedAdProvider.createRecomView();
          }
          if (adView != null)
          {
            wrapperAdapter.addItem(oldItemCount + 2, new AdWrapperAdapter.AdItem(adView, oldItemCount + 2));
            insertedCount += 1;
          }
        }
        songAdapter.addItems(songs);
        wrapperAdapter.notifyItemRangeInserted(oldItemCount, insertedCount);
      }
    }
    else if (newSearch || songAdapter.getItemCount() == 0)
    {
      // a new search that finds nothing, or fails, drops the rows of the one before
      newSearch = false;
      wrapperAdapter.clear();
      songAdapter.setItems(Collections.emptyList());
      wrapperAdapter.notifyDataSetChanged();
      showEmptyState();
    }
    if (hasMorePages())
    {
      if (paginator == null)
      {
        RecyclerPaginate.Builder builder = Paginate.with(recyclerView, paginationCallbacks);
        builder.setLoadingTriggerThreshold(2);
        paginator = builder.build();
      }
      paginator.setHasMoreDataToLoad(true);
      loadingInProgress = false;
      endReached = false;
    }
    else if (paginator != null)
    {
      paginator.setHasMoreDataToLoad(false);
      loadingInProgress = false;
      endReached = true;
    }
    loadingView.setVisibility(View.GONE);
  }
  
  public static SearchResultFragment createTabFragment(int type)
  {
    SearchResultFragment fragment;
    switch (type)
    {
    case 1: 
      fragment = new JamendoFragment();
      break;
    case 2: 
      fragment = new SoundCloudFragment();
      break;
    case 3: 
      fragment = new YtbSearchFragment();
      break;
    case 4: 
      fragment = new XiamiSearchFragment();
      break;
    case 6: 
      fragment = new NhacFragment();
      break;
    case 7: 
      fragment = new CCMixterFragment();
      break;
    case 8: 
      fragment = new YtbSearchFragmentLite();
      break;
    default: 
      return null;
    }
    Bundle args = new Bundle();
    args.putInt(StringUtils.decodeString(""), type);
    fragment.setArguments(args);
    return fragment;
  }
}
