/*
 * Runs a keyword search against the ccMixter query API and turns each upload in the JSON reply
 * into a CCMixterBean. The request asks for JSON and at most 25 results. It runs synchronously, so
 * it blocks the calling thread until the whole body has been read.
 */
package com.lanlevan.downloader.util;

import com.lanlevan.downloader.model.CCMixterBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches ccMixter's query API. The system property music.service.url, when set, replaces the
 * service's scheme and host.
 */
public class CCMixterSearch {
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static List<CCMixterBean> search(String keyword) throws Exception {
        HttpUrl url = HttpUrl.get(System.getProperty("music.service.url", "http://ccmixter.org") + "/api/query")
                .newBuilder()
                .addQueryParameter("f", "json")
                .addQueryParameter("search", keyword)
                .addQueryParameter("limit", "25")
                .build();
        // execute() blocks. A body that is not a JSON array makes the JSONArray constructor throw,
        // and that reaches the caller as the declared Exception.
        String json = httpClient.newCall(new Request.Builder().url(url).build()).execute().body().string();
        JSONArray uploads = new JSONArray(json);
        List<CCMixterBean> list = new ArrayList<CCMixterBean>();
        for (int i = 0; i < uploads.length(); i++) {
            JSONObject upload = uploads.getJSONObject(i);
            CCMixterBean bean = new CCMixterBean();
            bean.id = upload.getInt("upload_id");
            bean.title = upload.getString("upload_name");
            bean.artistName = upload.getString("user_name");
            // Only the first file of each upload is used. An upload with an empty files array
            // makes getJSONObject(0) throw, which fails the whole search rather than skipping that
            // upload.
            bean.downloadurl = upload.getJSONArray("files").getJSONObject(0).getString("download_url");
            bean.data = bean.downloadurl;
            list.add(bean);
        }
        return list;
    }
}
