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
    
    public XiamiLoader(Context paramContext, XiamiSearchFragment paramXiamiSearchFragment)
    {
      super(paramContext);
      owner = paramXiamiSearchFragment;
      OkHttpClient.Builder localBuilder = XiamiSearchFragment.httpClient.newBuilder();
      localBuilder.retryOnConnectionFailure(true);
      XiamiSearchFragment.httpClient = localBuilder.build();
    }
    
    public List<XiamiBean> loadInBackground()
    {
      List<XiamiBean> localList = null;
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
          Request.Builder localRequestBuilder = new Request.Builder();
          localRequestBuilder.url(StringUtils.decodeString("") + owner.page + StringUtils.decodeString("") + owner.keyword);
          localRequestBuilder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
          localRequestBuilder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
          Request localRequest = localRequestBuilder.build();
          String str = XiamiSearchFragment.httpClient.newCall(localRequest).execute().body().string();
          
          JSONObject localJSONObject = new JSONObject(str).getJSONObject(StringUtils.decodeString(""));
          long totalCount = localJSONObject.getLong(StringUtils.decodeString(""));
          JSONArray localJSONArray = localJSONObject.getJSONArray(StringUtils.decodeString(""));
          localList = new ArrayList<XiamiBean>();
          int i = 0;
          while (i < localJSONArray.length())
          {
            XiamiBean localXiamiBean = new XiamiBean();
            JSONObject localItem = localJSONArray.getJSONObject(i);
            localXiamiBean.title = localItem.getString(StringUtils.decodeString(""));
            localXiamiBean.id = ((int)localItem.getLong(StringUtils.decodeString("")));
            localXiamiBean.albumName = localItem.getString(StringUtils.decodeString(""));
            localXiamiBean.songimages = localItem.getString(StringUtils.decodeString(""));
            localXiamiBean.artistName = localItem.getString(StringUtils.decodeString(""));
            localXiamiBean.downloadurl = localItem.getString(StringUtils.decodeString(""));
            localXiamiBean.data = localXiamiBean.downloadurl;
            if (!TextUtils.isEmpty(localXiamiBean.data)) {
              localList.add(localXiamiBean);
            }
            i += 1;
          }
          AppLogger.debug(XiamiSearchFragment.LOG_TAG, StringUtils.decodeString("") + owner.page + StringUtils.decodeString("") + owner.hasMore);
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
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        localList = null;
      }
      AdController.runOnUiThread(new Runnable()
      {
        public void run()
        {
          owner.hideLoadingAndEmpty();
        }
      });
      return localList;
    }
  }
}
