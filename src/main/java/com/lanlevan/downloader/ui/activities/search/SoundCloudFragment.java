package com.lanlevan.downloader.ui.activities.search;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.SoundCloudModelList;
import com.lanlevan.downloader.soundcloud.SoundCloudApi;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SoundCloudFragment extends SearchResultFragment {

    @Override
    BaseLoader createLoader() {
        return new SoundCloudLoader(App.appContext, this);
    }

    @Override
    void resetPage() {

    }

    @Override
    boolean hasMorePages() {
        return false;
    }

    public static class SoundCloudLoader extends BaseLoader<List<Object>> {

        private SoundCloudFragment fragment;

        public SoundCloudLoader(Context context, SoundCloudFragment fragment) {
            super(context);
            this.fragment = fragment;
            AppLogger.log(StringUtils.decodeString(""), StringUtils.decodeString(""));
        }

        @Override
        public List<Object> loadInBackground() {
            if (TextUtils.isEmpty(fragment.keyword)) {
                return null;
            }
            List<Object> list = new ArrayList<Object>();
            try {
                if (fragment.newSearch) {
                    CommonUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoadingState();
                        }
                    });
                }
                Response<SoundCloudModelList> soundCloudApiResponse = null;
                try {
                    soundCloudApiResponse = SoundCloudApi.getInstance(getContext()).search(fragment.keyword).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (soundCloudApiResponse != null && soundCloudApiResponse.body() != null && soundCloudApiResponse.body().collection != null && soundCloudApiResponse.body().collection.size() > 0) {
                    list.addAll(soundCloudApiResponse.body().collection);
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
