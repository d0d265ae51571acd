/*
 * Fetches one news item by id through RestClient. When the answer arrives on the main thread, it
 * fills the title, content and featured image views.
 */
package com.galvania.news;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galvania.news.retrofit.RestClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the news item whose id came in the "NewsID" extra: its title, text and featured image. An
 * item the API does not have leaves the screen empty.
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        TextView txtViewTitle = findViewById(R.id.txt_view_title);
        TextView txtViewContent = findViewById(R.id.txt_view_content);
        ImageView imgViewFeatured = findViewById(R.id.img_view_featured);

        // The request runs asynchronously, so onCreate returns before any view is filled.
        RestClient.post().getNews(getIntent().getStringExtra("NewsID")).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Skips an error status and an answer that lands after the activity is gone;
                // Glide.with throws for a destroyed activity.
                if (!response.isSuccessful() || isDestroyed()) {
                    return;
                }
                // Expects the body to be a JSON object holding title, content and
                // featured_image_link as strings.
                JsonObject news = response.body().getAsJsonObject();
                txtViewTitle.setText(news.get("title").getAsString());
                txtViewContent.setText(news.get("content").getAsString());
                Glide.with(NewsDetailActivity.this)
                        .load(news.get("featured_image_link").getAsString())
                        .into(imgViewFeatured);
            }

            // A failed request is ignored, so the views keep what the layout gives them.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }
}
