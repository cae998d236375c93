package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.CCMixterBean;
import com.lanlevan.downloader.model.JamendoModel;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.CCMixterSearch;
import com.lanlevan.downloader.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class JamendoFragment extends SearchResultFragment {

    private volatile boolean morePages = false;
    private int offset = 0;

    static {
        // The decoded value is not used.
        StringUtils.decodeString("");
    }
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
        return new JamendoLoader(App.appContext, this);
    }

    public static class JamendoLoader extends BaseLoader<List<Object>> {

        private JamendoFragment fragment;

        public JamendoLoader(Context context, JamendoFragment fragment) {
            super(context);
            AppLogger.log(StringUtils.decodeString(""), StringUtils.decodeString(""));
            this.fragment = fragment;
        }

        @Override
        public List<Object> loadInBackground() {
            if (TextUtils.isEmpty(fragment.keyword)) {
                return null;
            }
            try {
                List<Object> list = new ArrayList<Object>();
                if (fragment.newSearch) {
                    CommonUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoadingState();
                        }
                    });
                }
                Response<JamendoModel> jamendoResponse = JamendoApi.getService(getContext()).query(JamendoApi.getClientId(), fragment.keyword, fragment.offset).execute();
                if (jamendoResponse != null && jamendoResponse.body() != null && jamendoResponse.body().results.size() > 0) {
                    AppLogger.log(StringUtils.decodeString(""),
                            StringUtils.decodeString("") + jamendoResponse.body().results);
                    list.addAll(jamendoResponse.body().results);
                    fragment.offset += 25;
                    if (jamendoResponse.body().results.size() == 25) {
                        fragment.morePages = true;
                    } else {
                        fragment.morePages = false;
                    }
                } else {
                    // An empty page ends the paging; the fallback stands in for a first page only.
                    fragment.morePages = false;
                    List<CCMixterBean> listccmixter = fragment.offset > 0 ? null : CCMixterSearch.search(fragment.keyword);
                    if (listccmixter != null && listccmixter.size() > 0) {
                        Collections.shuffle(listccmixter);
                        list.addAll(listccmixter);
                    }
                }
                return list;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                CommonUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideLoadingAndEmpty();
                    }
                });
            }
        }
    }
}
