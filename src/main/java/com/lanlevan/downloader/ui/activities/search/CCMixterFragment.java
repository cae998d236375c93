package com.lanlevan.downloader.ui.activities.search;

import O00000o.O0000ooO;
import O00000o.O00oOooo;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class CCMixterFragment extends SearchResultFragment {

    private static O0000ooO httpClient;

    static {
        // The decoded values are not used.
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        StringUtils.decodeString("");
        httpClient = new O0000ooO();
    }

    @Override
    BaseLoader createLoader() {
        return new CCMixterLoader(App.appContext, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        O0000ooO.O00000Oo_2 builder = httpClient.O0000oo0();
        builder.O000000o(20, TimeUnit.SECONDS);
        builder.O00000Oo(20, TimeUnit.SECONDS);
        builder.O000000o();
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
            O0000ooO.O00000Oo_2 builder = httpClient.O0000oo0();
            builder.O000000o(true);
            httpClient = builder.O000000o();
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
                O00oOooo.O000000o_2 builder = new O00oOooo.O000000o_2();
                builder.O00000Oo(StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString("") + fragment.keyword.hashCode() + StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString("") + fragment.keyword + StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString("") + fragment.keyword);
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                builder.O000000o(StringUtils.decodeString(""), StringUtils.decodeString(""));
                O00oOooo request = builder.O000000o();
                String json = httpClient.O000000o(request).O00000o0().O00000o0().O0000o0o();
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
