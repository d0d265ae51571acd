package com.galvania.news.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.galvania.news.R;
import com.galvania.news.utils.SharedObjects;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news REST API, at the base URL of the news_api_url setting. Callbacks run on the main
 * thread, as Retrofit does on Android.
 */
public class RestClient {
    public static ApiInterface post() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(SharedObjects.getContext().getString(R.string.news_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiInterface.class);
    }

    public interface ApiInterface {
        @GET("feature-news")
        Call<JsonElement> getFeatureNews();

        @GET("news")
        Call<JsonElement> getNews(@Query("id") String id);
    }
}
