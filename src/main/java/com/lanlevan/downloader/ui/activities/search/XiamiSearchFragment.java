package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.text.TextUtils;

import com.seldelio.AdManager;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.XiamiBean;
import com.lanlevan.downloader.util.AdController;
import com.lanlevan.downloader.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiamiSearchFragment
  extends SearchResultFragment
{
  private static final String LOG_TAG = StringUtils.decodeString("");
  private static OkHttpClient httpClient = new OkHttpClient();
  private volatile boolean hasMore = false;
  int page = 1;
  
  void resetPage()
  {
    page = 1;
  }
  
  boolean hasMorePages()
  {
    return hasMore;
  }
  
  BaseLoader createLoader()
  {
    return new XiamiLoader(App.appContext, this);
  }
  
  public static class XiamiLoader
    extends BaseLoader<List<XiamiBean>>
  {
    private XiamiSearchFragment owner;
    
    public XiamiLoader(Context context, XiamiSearchFragment fragment)
    {
      super(context);
      owner = fragment;
      OkHttpClient.Builder builder = XiamiSearchFragment.httpClient.newBuilder();
      builder.retryOnConnectionFailure(true);
      XiamiSearchFragment.httpClient = builder.build();
    }
    
    public List<XiamiBean> loadInBackground()
    {
      List<XiamiBean> songs = null;
      try
      {
        if (!TextUtils.isEmpty(owner.keyword))
        {
          AdManager.requestAd(StringUtils.decodeString(""));
          if (owner.newSearch) {
            AdController.runOnUiThread(new Runnable()
            {
              public void run()
              {
                owner.showLoadingState();
              }
            });
          }
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(StringUtils.decodeString("") + owner.page + StringUtils.decodeString("") + owner.keyword);
          requestBuilder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
          requestBuilder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
          Request request = requestBuilder.build();
          String body = XiamiSearchFragment.httpClient.newCall(request).execute().body().string();
          
          JSONObject json = new JSONObject(body).getJSONObject(StringUtils.decodeString(""));
          long totalCount = json.getLong(StringUtils.decodeString(""));
          JSONArray items = json.getJSONArray(StringUtils.decodeString(""));
          songs = new ArrayList<XiamiBean>();
          int i = 0;
          while (i < items.length())
          {
            XiamiBean song = new XiamiBean();
            JSONObject item = items.getJSONObject(i);
            song.title = item.getString(StringUtils.decodeString(""));
            song.id = ((int)item.getLong(StringUtils.decodeString("")));
            song.albumName = item.getString(StringUtils.decodeString(""));
            song.songimages = item.getString(StringUtils.decodeString(""));
            song.artistName = item.getString(StringUtils.decodeString(""));
            song.downloadurl = item.getString(StringUtils.decodeString(""));
            song.data = song.downloadurl;
            if (!TextUtils.isEmpty(song.data)) {
              songs.add(song);
            }
            i += 1;
          }
          AppLogger.log(XiamiSearchFragment.LOG_TAG, StringUtils.decodeString("") + owner.page + StringUtils.decodeString("") + owner.hasMore);
          // 50 results per page
          if (owner.page * 50 < totalCount)
          {
            owner.hasMore = true;
            owner.page += 1;
          }
          else
          {
            owner.hasMore = false;
          }
        }
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        songs = null;
      }
      AdController.runOnUiThread(new Runnable()
      {
        public void run()
        {
          owner.hideLoadingAndEmpty();
        }
      });
      return songs;
    }
  }
}
