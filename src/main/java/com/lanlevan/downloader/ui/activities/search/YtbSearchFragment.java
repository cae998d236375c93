package com.lanlevan.downloader.ui.activities.search;

import media.source.extractor.core.ItemList;
import media.source.extractor.core.NewPipeUrlBuilder;
import media.source.extractor.core.NextPageUrl;
import media.source.extractor.core.PagedResponse;
import media.source.extractor.core.ResultItem;
import media.source.extractor.core.items.TrackItem;
import media.source.extractor.core.search.SearchClient;

import android.content.Context;
import android.text.TextUtils;

import com.seldelio.AdLibs;
import com.lanlevan.downloader.App;
import com.lanlevan.downloader.StringUtils;
import com.lanlevan.downloader.loader.BaseLoader;
import com.lanlevan.downloader.model.NewYTBModel;
import com.lanlevan.downloader.util.AppLogger;
import com.lanlevan.downloader.util.CommonUtils;
import com.mintergalsdk.MintergalSdk;

import java.util.ArrayList;
import java.util.List;

public class YtbSearchFragment extends SearchResultFragment {

    // set from the last response: true while it reports another page
    private volatile boolean morePages = false;


    @Override
    boolean hasMorePages() {
        return morePages;
    }

    @Override
    void resetPage() {
    }

    @Override
    BaseLoader createLoader() {
        return new SearchLoader(App.appContext, this);
    }


    public static class SearchLoader extends BaseLoader<List<Object>> {
        private static final ArrayList<String> keywords = new ArrayList<>(1);
        private YtbSearchFragment owner;
        private NextPageUrl nextPageUrl;

        public SearchLoader(Context context, YtbSearchFragment owner) {
            super(context);
            this.owner = owner;
            // one shared filter for every loader: added once
            if (keywords.isEmpty()) {
                keywords.add(StringUtils.decodeString(""));
            }
            AppLogger.info(StringUtils.decodeString(""), StringUtils.decodeString(""));
        }

        @SuppressWarnings("unchecked")
        private List<Object> loadFromNetwork() {

            try {
                if (TextUtils.isEmpty(this.owner.keyword)) return null;
                MintergalSdk.init();
                AdLibs.prepare(StringUtils.decodeString(""));
                if (this.owner.newSearch) {
                    CommonUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            owner.showLoadingState();
                        }
                    });
                }
                AdLibs.prepare(StringUtils.decodeString(""));
                PagedResponse searchResponse = SearchClient.search(NewPipeUrlBuilder.getService(0),
                        NewPipeUrlBuilder.getService(0).getSearchQueryFactory().fromQuery(owner.keyword, keywords, ""));

                if (searchResponse.hasNextPage()) {
                    nextPageUrl = searchResponse.getNextPage();
                    owner.morePages = true;
                } else {
                    owner.morePages = false;
                }
                List<Object> resultList = new ArrayList<>();
                for (ResultItem rawItem : (List<ResultItem>) searchResponse.getItems()) {
                    TrackItem item = (TrackItem) rawItem;
                    NewYTBModel model = new NewYTBModel();
                    model.songImgUrl = item.getImageUrl();
                    model.duration = item.getDuration();
                    model.title = item.getTitle();
                    model.artistName = item.getArtistName();
                    model.url = item.getUrl();
                    model.id = item.getUrl().hashCode();
                    resultList.add(model);
                }
                return resultList;
            } catch (Throwable e) {
                e.printStackTrace();
                // a failed search leaves no next page of the query before it
                owner.morePages = false;
                return null;
            } finally {
                CommonUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        owner.hideLoadingAndEmpty();
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        private List<Object> loadNextPage() {
            try {
                ItemList.ResponseWrapper resultWrapper = SearchClient.searchMore(NewPipeUrlBuilder.getService(0),
                        NewPipeUrlBuilder.getService(0).getSearchQueryFactory().fromQuery(owner.keyword, keywords, ""), nextPageUrl);
                AppLogger.log(StringUtils.decodeString(""), StringUtils.decodeString("") + resultWrapper);
                if (resultWrapper != null) {
                    List<Object> resultList = new ArrayList<>();
                    if (resultWrapper.hasNextPage()) {
                        nextPageUrl = resultWrapper.getNextPage();
                        owner.morePages = true;
                    } else {
                        owner.morePages = false;
                    }
                    for (ResultItem rawItem : (List<ResultItem>) resultWrapper.getItems()) {
                        TrackItem item = (TrackItem) rawItem;
                        NewYTBModel model = new NewYTBModel();
                        model.songImgUrl = item.getImageUrl();
                        model.duration = item.getDuration();
                        model.title = item.getTitle();
                        model.artistName = item.getArtistName();
                        model.url = item.getUrl();
                        model.id = item.getUrl().hashCode();
                        resultList.add(model);
                    }
                    return resultList;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public List<Object> loadInBackground() {
            if (TextUtils.isEmpty(owner.keyword)) {
                return null;
            }
            // a stored next page continues the current query; otherwise start a new search
            if (nextPageUrl != null && !owner.newSearch) {
                return loadNextPage();
            } else {
                return loadFromNetwork();
            }
        }

    }


}
