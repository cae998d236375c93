package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.CCMixterBean;
import com.lanlevan.downloader.util.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCMixterFragment extends SearchResultFragment {

    private static OkHttpClient httpClient;

    static {
        // The decoded values are not used.
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        httpClient = new OkHttpClient();
    }

    @Override
    BaseLoader createLoader() {
        return new CCMixterLoader(App.appContext, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    @Override
    void resetPage() {
        //do nothing
    }

    @Override
    boolean hasMorePages() {
        return false;
    }

    public static class CCMixterLoader extends BaseLoader<List<CCMixterBean>> {

        private CCMixterFragment fragment;

        public CCMixterLoader(Context context, CCMixterFragment fragment) {
            super(context);
            this.fragment = fragment;
            OkHttpClient.Builder builder = httpClient.newBuilder();
            builder.retryOnConnectionFailure(true);
            httpClient = builder.build();
        }

        @Override
        public List<CCMixterBean> loadInBackground() {
            try {
                if(TextUtils.isEmpty(fragment.keyword)){
                    return null;
                }
                if(fragment.newSearch){
                    AdController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoadingState();
                        }
                    });
                }
                Request.Builder builder = new Request.Builder();
                builder.url(StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString("") + fragment.keyword.hashCode() + StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString("") + fragment.keyword);
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.header(StringUtils.decodeString(""), StringUtils.decodeString(""));
                Request request = builder.build();
                String json = httpClient.newCall(request).execute().body().string();
                JSONArray jsonArray = new JSONArray(json).getJSONObject(0).getJSONArray(StringUtils.decodeString(""));
                List<CCMixterBean> list = new ArrayList<CCMixterBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CCMixterBean mixterBean = new CCMixterBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mixterBean.title = jsonObject.getString(StringUtils.decodeString(""));
                    mixterBean.id = jsonObject.getInt(StringUtils.decodeString(""));
                    mixterBean.artistName = jsonObject.getString(StringUtils.decodeString(""));
                    mixterBean.downloadurl = jsonObject.getString(StringUtils.decodeString(""));
                    mixterBean.data = mixterBean.downloadurl;
                    list.add(mixterBean);
                }
                return list;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                AdController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideLoadingAndEmpty();
                    }
                });
            }
        }
    }
}
