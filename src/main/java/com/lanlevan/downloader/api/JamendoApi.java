package com.lanlevan.downloader.api;

import android.content.Context;

import com.lanlevan.downloader.model.JamendoModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Jamendo v3.0 tracks API, 25 tracks a page. The system property music.service.url, when set,
 * replaces the service's scheme and host.
 */
public class JamendoApi {

    public interface Service {
        @GET("v3.0/tracks/?format=json&limit=25")
        Call<JamendoModel> query(@Query("client_id") String clientId, @Query("namesearch") String name, @Query("offset") int offset);

        @GET("v3.0/tracks/?format=json&limit=25")
        Call<JamendoModel> searchByTags(@Query("client_id") String clientId, @Query("tags") String tags, @Query("offset") int offset);

        @GET("v3.0/tracks/?format=json&limit=25")
        Call<JamendoModel> listByOrder(@Query("client_id") String clientId, @Query("order") String order, @Query("offset") int offset);
    }

    public static Service getService(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("music.service.url", "https://api.jamendo.com") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
    }

    // The app's client id is not in the sources.
    public static String getClientId() {
        return "";
    }
}
