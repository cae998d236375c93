/*
 * Shows the home sections as a list of two-line rows. Each row has a title and a summary of its
 * first few entries. onViewCreated starts a background load of four Jamendo lists unless an
 * earlier load has filled the static fields. The load then either builds the sections or shows a
 * retry view. The loaded lists live in static fields, so a later HomeFragment and the screens
 * opened from a row reuse them without a new request.
 */
package com.lanlevan.downloader.ui.fragments.mainactivity.library.pager;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.downloader.App;
import com.lanlevan.downloader.api.JamendoApi;
import com.lanlevan.downloader.model.JamendoModel;
import com.lanlevan.downloader.model.MusicArchiveModel;
import com.lanlevan.downloader.model.Song;
import com.lanlevan.downloader.model.TitleModel;
import com.lanlevan.downloader.ui.activities.HomeGridActivity;
import com.lanlevan.downloader.ui.activities.HomeListActivity;
import com.lanlevan.downloader.ui.activities.HomeRecomActivity;
import com.lanlevan.downloader.util.CommonUtils;
import com.youmusic.bestmusic.downloaderapp.R;

import lib.listadapter.recycler.common.SimpleBaseAdapter;
import lib.listadapter.recycler.common.holder.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * The home page: one row per section (TitleModel types 1 to 5). The songs behind the sections are
 * loaded once from Jamendo and kept here for the screens a row opens, which read them through
 * getDataByType and getModelsByType.
 */
public class HomeFragment extends Fragment {
    /**
     * Static, so the data outlives any one fragment. A non-null value is what onViewCreated takes
     * as proof the load already finished.
     */
    private static HashMap<Integer, MusicArchiveModel> recomData;
    /**
     * Written on the background thread before recomData, so a failed load can leave these set
     * while recomData stays null.
     */
    private static ArrayList<Song> topListened, topDownloaded;
    private final ArrayList<TitleModel> sections = new ArrayList<>();
    private RecyclerView recyclerView;
    private View loadingView, retryView;

    /**
     * Type 1 gives the featured (key 0) and recent (key 1) lists, types 4 and 5 the first page of
     * the top listened and top downloaded lists. Null until the load has finished.
     */
    public static Object getDataByType(int type) {
        // Types 2 and 3 fall to default and return null; their tiles come from getModelsByType.
        switch (type) {
            case TitleModel.RECOMMEND_TYPE:
                return recomData;
            case TitleModel.TOP_LISTENED_TYPE:
                return topListened;
            case TitleModel.TOP_DOWNLOAD_TYPE:
                return topDownloaded;
            default:
                return null;
        }
    }

    /**
     * The tiles of type 2 (instruments) or 3 (genres): names and Jamendo tags from the arrays in
     * home.xml.
     */
    public static List<JamendoModel> getModelsByType(int type) {
        // Reads resources through App.appContext, so it works without a fragment and can run from
        // static code.
        Resources res = App.appContext.getResources();
        boolean instruments = type == TitleModel.INSTRUMENT_TYPE;
        String[] names = res.getStringArray(instruments ? R.array.home_instrument_names : R.array.home_genre_names);
        String[] tags = res.getStringArray(instruments ? R.array.home_instrument_tags : R.array.home_genre_tags);
        ArrayList<JamendoModel> models = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            JamendoModel model = new JamendoModel();
            model.name = names[i];
            // Names and tags pair up by index, so tags must have at least as many entries as
            // names, or this throws.
            model.tags = tags[i];
            model.type = type;
            model.imageRes = instruments ? R.drawable.home_tile_instrument : R.drawable.home_tile_genre;
            models.add(model);
        }
        return models;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_linear);
        retryView = view.findViewById(R.id.try_loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds sections itself, so showSections refills that list and notifies
        // instead of making a new adapter.
        recyclerView.setAdapter(new SimpleBaseAdapter<TitleModel>(getActivity(), android.R.layout.simple_list_item_2, sections) {
            @Override
            protected void bindItem(BaseViewHolder holder, TitleModel item, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(item.title);
                ((TextView) holder.getView(android.R.id.text2)).setText(summary(item.type));
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open chooses the screen from the section's type.
                        open(item);
                    }
                });
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // If the data is already loaded, the rows are built at once with no request.
        if (recomData == null) {
            loadData();
        } else {
            showSections();
        }
    }

    private void loadData() {
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // All four requests run one after another on the executor. The first failure aborts the
        // rest and returns false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    JamendoApi.Service service = JamendoApi.getService(App.appContext);
                    String clientId = JamendoApi.getClientId();
                    HashMap<Integer, MusicArchiveModel> recom = new HashMap<>();
                    // Key 0 holds the featured list by weekly popularity, and key 1 holds the
                    // recent list by newest release.
                    recom.put(0, archive(service.listByOrder(clientId, "popularity_week", 0)));
                    recom.put(1, archive(service.listByOrder(clientId, "releasedate_desc", 0)));
                    topListened = songs(service.listByOrder(clientId, "popularity_total", 0));
                    topDownloaded = songs(service.listByOrder(clientId, "downloads_total", 0));
                    // Assigned last, so getDataByType(1) stays null until all four lists have
                    // arrived.
                    recomData = recom;
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                // The fragment may have been removed while loading. Then its views and resources
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (loaded) {
                    showSections();
                } else {
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(CommonUtils.primaryExecutor);
    }

    private static ArrayList<Song> songs(Call<JamendoModel> call) throws IOException {
        // execute blocks the calling thread. Retrofit's body() is null on an error response, so
        // the NullPointerException here reaches the catch in loadData and shows the retry view.
        return new ArrayList<>(call.execute().body().results);
    }

    private static MusicArchiveModel archive(Call<JamendoModel> call) throws IOException {
        MusicArchiveModel model = new MusicArchiveModel();
        model.contentList = songs(call);
        return model;
    }

    private void showSections() {
        // Row i gets type i + 1, so home_sections must list titles in type order: recommend,
        // instruments, genres, top listened, top downloaded.
        String[] titles = getResources().getStringArray(R.array.home_sections);
        sections.clear();
        for (int i = 0; i < titles.length; i++) {
            sections.add(new TitleModel(titles[i], i + 1));
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** The first few entries of a section, shown under its title. */
    private static String summary(int type) {
        // Type 1 shows the featured list. Types 2 and 3 show their tiles, and types 4 and 5 show
        // their song lists. This relies on the load having finished, since a null list throws
        // here.
        List<?> items = type == TitleModel.RECOMMEND_TYPE ? recomData.get(0).contentList
                : type == TitleModel.INSTRUMENT_TYPE || type == TitleModel.GENRES_TYPE ? getModelsByType(type)
                : (List<?>) getDataByType(type);
        StringBuilder text = new StringBuilder();
        // At most three entries are used. Five songs A to E give "A, B, C, …", and an empty list
        // gives "…".
        for (Object item : items.subList(0, Math.min(3, items.size()))) {
            text.append(item instanceof Song ? ((Song) item).getTitle() : ((JamendoModel) item).name).append(", ");
        }
        // Every entry, including the last, is followed by ", " before the ellipsis.
        return text.append("…").toString();
    }

    private void open(TitleModel section) {
        switch (section.type) {
            case TitleModel.RECOMMEND_TYPE:
                HomeRecomActivity.start(getActivity());
                break;
            case TitleModel.INSTRUMENT_TYPE:
            case TitleModel.GENRES_TYPE:
                HomeGridActivity.start(getActivity(), section.title, section.type);
                break;
            default:
                // Types 4 and 5, and any other type, open the list screen with the section's type
                // and title.
                HomeListActivity.startList(getActivity(), section.type, section.title);
        }
    }
}
