package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.NhacBean;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.util.AdController;
import com.seldelio.AdManager;
import com.mintergalsdk.InterstitialAdManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class NhacFragment extends SearchResultFragment {

    private boolean morePages = false;
    private int offset = 0;

    @Override
    void resetPage() {
        offset = 0;
    }

    @Override
    boolean hasMorePages() {
        return morePages;
    }

    @Override
    BaseLoader createLoader() {
        return new NhacLoader(App.appContext, this);
    }

    public static class NhacLoader extends BaseLoader<List<Song>> {

        private NhacFragment fragment;

        public NhacLoader(Context context, NhacFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public List<Song> loadInBackground() {
            HttpURLConnection conn = null;
            try {
                if (TextUtils.isEmpty(fragment.keyword)) {
                    return null;
                }
                InterstitialAdManager.preload();
                AdManager.trackEvent(StringUtils.decodeString(""));
                if (fragment.newSearch) {
                    AdController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoadingState();
                        }
                    });
                }
                AdManager.trackEvent(StringUtils.decodeString(""));
                URL url = new URL(StringUtils.decodeString("") + fragment.offset + StringUtils.decodeString("") + URLEncoder.encode(fragment.keyword, "UTF-8"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty(StringUtils.decodeString(""), StringUtils.decodeString(""));
                conn.setRequestProperty(StringUtils.decodeString(""), StringUtils.decodeString(""));
                conn.connect();
                String encoding = conn.getContentEncoding();
                StringBuffer sb = new StringBuffer();
                if (StringUtils.decodeString("").equals(encoding)) {
                    GZIPInputStream input = new GZIPInputStream(conn.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(input));
                    String str = null;
                    while ((str = bufferedReader.readLine()) != null) {
                        sb.append(new String(str.getBytes(StringUtils.decodeString(""))));
                    }
                    bufferedReader.close();
                } else {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String str = null;
                    while ((str = bufferedReader.readLine()) != null) {
                        sb.append(new String(str.getBytes(StringUtils.decodeString(""))));
                    }
                    bufferedReader.close();
                }
                JSONObject jObject = new JSONObject(sb.toString());
                JSONArray results = jObject.getJSONArray(StringUtils.decodeString(""));
                long totalCount = jObject.getLong(StringUtils.decodeString(""));
                List<Song> list = new ArrayList<Song>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject obj = results.getJSONObject(i);
                    NhacBean nhacBean = new NhacBean();
                    nhacBean.title = obj.getString(StringUtils.decodeString(""));
                    nhacBean.image = obj.getString(StringUtils.decodeString(""));
                    nhacBean.artistName = obj.getString(StringUtils.decodeString(""));
                    nhacBean.songId = obj.getLong(StringUtils.decodeString(""));
                    list.add(nhacBean);
                }
                // more pages while the next page's offset is still inside the total
                if (fragment.offset + 50 < totalCount) {
                    fragment.offset += 50;
                    fragment.morePages = true;
                } else {
                    fragment.morePages = false;
                }
                return list;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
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
