/*
 * Builds a Retrofit client for track search that parses replies into SoundCloudModelList with
 * Gson. Each getInstance call builds a new client.
 */
package com.lanlevan.downloader.soundcloud;

import android.content.Context;

import com.lanlevan.downloader.model.SoundCloudModelList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * SoundCloud track search. The system property music.service.url, when set, replaces the
 * service's scheme and host.
 */
public class SoundCloudApi {

    public interface Service {
        @GET("search/tracks")
        Call<SoundCloudModelList> search(@Query("q") String query);
    }

    public static Service getInstance(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("music.service.url", "https://api-v2.soundcloud.com") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
    }
}
