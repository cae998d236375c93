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
  
  public void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    activity = ((SearchActivity)getActivity());
  }
  
  public Loader<List<Object>> onCreateLoader(int paramInt, Bundle paramBundle)
  {
    return createLoader();
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = LayoutInflater.from(getActivity()).inflate(R.layout.search_engine_fragment, null);
    recyclerView = localView.findViewById(R.id.recycler_view);
    loadingView = localView.findViewById(R.id.loading_linear);
    emptyView = localView.findViewById(R.id.empty);
    return localView;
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
  
  public void onLoaderReset(Loader<List<Object>> paramLoader)
  {
    songAdapter.setItems(Collections.emptyList());
  }
  
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString(StringUtils.decodeString(""), keyword);
  }
  
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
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
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        try
        {
          activity.clearSearchFocus();
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        return false;
      }
    });
    loaderId = getArguments().getInt(StringUtils.decodeString(""));
    if (paramBundle != null) {
      keyword = paramBundle.getString(StringUtils.decodeString(""));
    }
    AppLogger.debug(LOG_TAG, StringUtils.decodeString("") + loaderId);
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
      AppLogger.debug(LOG_TAG, StringUtils.decodeString("") + query + StringUtils.decodeString("") + loaderId);
      resetPage();
      Loader localLoader = activity.getSupportLoaderManager().getLoader(loaderId);
      if (localLoader != null) {
        activity.getSupportLoaderManager().getLoader(loaderId).forceLoad();
      }
      if (!AdManager.isAdsDisabled()) {
        InterstitialAdManager.showInterstitial();
      }
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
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
  
  public void onLoadFinished(Loader<List<Object>> paramLoader, List<Object> paramList)
  {
    if (!isAdded()) {
      return;
    }
    recyclerView.setVisibility(View.VISIBLE);
    AppLogger.debug(LOG_TAG, StringUtils.decodeString("") + hasMorePages() + StringUtils.decodeString("") + newSearch + StringUtils.decodeString("") + loaderId + StringUtils.decodeString("") + App.featureFlagE);
    if ((paramList != null) && (paramList.size() > 0))
    {
      if (App.featureFlagE)
      {
        // drop songs whose title or artist contains a filtered keyword
        String[] keywords = getFilterKeywords();
        Iterator<Object> localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
          Song localSong = (Song)localIterator.next();
          if ((containsKeyword(localSong.getTitle(), keywords)) || (containsKeyword(localSong.getArtistName(), keywords)))
          {
            localIterator.remove();
            AppLogger.debug(LOG_TAG, StringUtils.decodeString(""));
          }
        }
      }
      if (newSearch)
      {
        newSearch = false;
        wrapperAdapter.clear();
        int itemCount = wrapperAdapter.getItemCount();
        NativeAd localNativeAd = AdManager.getNativeAd();
        if ((localNativeAd != null) && (paramList.size() > 4))
        {
          wrapperAdapter.addItem(itemCount + 2, new AdWrapperAdapter.AdItem(AdManager.renderNativeAd(getActivity(), localNativeAd), itemCount + 2));
        }
        else if (paramList.size() > 4)
        {
          // fall back through the other ad sources
          View localView = InterstitialAdManager.getNativeAdView();
          if (localView == null) {
            localView = NativeAdLoader.getAdView();
          }
          if ((localView == null) && (AdController.isRecomAdEnabled())) {
            localView = RecommendedAdProvider.createRecomView();
          }
          if (localView != null) {
            wrapperAdapter.addItem(itemCount + 2, new AdWrapperAdapter.AdItem(localView, itemCount + 2));
          }
        }
        songAdapter.setItems(paramList);
        wrapperAdapter.notifyDataSetChanged();
      }
      else
      {
        int insertedCount = paramList.size();
        int oldItemCount = wrapperAdapter.getItemCount();
        NativeAd localNativeAd = AdManager.getNativeAd();
        if ((localNativeAd != null) && (paramList.size() > 4))
        {
          wrapperAdapter.addItem(oldItemCount + 2, new AdWrapperAdapter.AdItem(AdManager.renderNativeAd(getActivity(), localNativeAd), oldItemCount + 2));
          insertedCount += 1;
        }
        else if (paramList.size() > 4)
        {
          View localView = InterstitialAdManager.getNativeAdView();
          if (localView == null) {
            localView = NativeAdLoader.getAdView();
          }
          if ((localView == null) && (AdController.isRecomAdEnabled())) {
            localView = RecommendedAdProvider.createRecomView();
          }
          if (localView != null)
          {
            wrapperAdapter.addItem(oldItemCount + 2, new AdWrapperAdapter.AdItem(localView, oldItemCount + 2));
            insertedCount += 1;
          }
        }
        songAdapter.addItems(paramList);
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
        RecyclerPaginate.Builder localBuilder = Paginate.with(recyclerView, paginationCallbacks);
        localBuilder.setLoadingTriggerThreshold(2);
        paginator = localBuilder.build();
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
  
  public static SearchResultFragment createTabFragment(int paramInt)
  {
    SearchResultFragment localFragment;
    switch (paramInt)
    {
    case 1: 
      localFragment = new JamendoFragment();
      break;
    case 2: 
      localFragment = new SoundCloudFragment();
      break;
    case 3: 
      localFragment = new YtbSearchFragment();
      break;
    case 4: 
      localFragment = new XiamiSearchFragment();
      break;
    case 6: 
      localFragment = new NhacFragment();
      break;
    case 7: 
      localFragment = new CCMixterFragment();
      break;
    case 8: 
      localFragment = new YtbSearchFragmentLite();
      break;
    default: 
      return null;
    }
    Bundle localBundle = new Bundle();
    localBundle.putInt(StringUtils.decodeString(""), paramInt);
    localFragment.setArguments(localBundle);
    return localFragment;
  }
}
