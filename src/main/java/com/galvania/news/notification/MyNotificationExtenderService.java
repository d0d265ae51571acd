/*
 * Intercepts each OneSignal notification to add a big-picture image taken from the newest feature
 * news item. It fetches the feature-news list through RestClient and blocks on a CountDownLatch
 * until the callback has set imgURL or given up. If a URL was found, it builds an extender that
 * downloads the image, then shows the notification itself through displayNotification.
 */
package com.galvania.news.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galvania.news.R;
import com.galvania.news.retrofit.RestClient;
import com.galvania.news.utils.SharedObjects;
import com.google.gson.JsonElement;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNotificationExtenderService extends NotificationExtenderService {
    int per_page = 1;

    /**
     * Written by the Retrofit callback and read after the latch opens; the latch provides the
     * ordering between the two threads.
     */
    URL imgURL;
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        // enqueue returns before the response arrives, so the imgURL check below waits for the
        // callback, which runs on the main thread; this method runs on a worker thread.
        CountDownLatch fetched = new CountDownLatch(1);
        Call<JsonElement> callNewsList = RestClient.post().getFeatureNews();
        callNewsList.enqueue(new Callback<JsonElement>(){
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                try {
                    if (response.isSuccessful()) {
                        // The Gson body is turned back into text and parsed as an org.json array;
                        // a body that is not an array throws JSONException and leaves imgURL
                        // unset.
                        JSONArray featureNews = new JSONArray(response.body().toString());

                        if(featureNews.length() > 0) {
                            JSONObject obj = featureNews.getJSONObject(0);
                            imgURL = new URL(obj.getString("featured_image_link"));
                            Toast.makeText(SharedObjects.getContext(),imgURL.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException | MalformedURLException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting thread even when parsing
                    // fails; onFailure counts down too, since await below has no timeout and would
                    // otherwise wait forever.
                    fetched.countDown();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                fetched.countDown();
            }
        });
        try {
            fetched.await();

            if (imgURL != null) {
                overrideSettings.extender = new NotificationCompat.Extender() {
                    Bitmap image;
                    {
                        // This initializer runs when the anonymous extender is created, so the
                        // image downloads synchronously on this thread. An IOException thrown here
                        // propagates to the catch below, leaving no extender, so the notification
                        // is shown without a picture.
                        try (InputStream in = imgURL.openConnection().getInputStream()) {
                            image = BitmapFactory.decodeStream(in);
                        }
                    }

                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                        builder.setLargeIcon(BitmapFactory.decodeResource(MyApplication.context.getResources(),
                                R.mipmap.ic_launcher)).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
                        builder.build();

                        return builder.setColor(new BigInteger("9FE20B",16).intValue());
                    }

                };
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // Shows the notification with whatever overrides were set; when there is no URL or the
        // download failed, it appears with OneSignal's default look.
        OSNotificationDisplayedResult osNotificationDisplayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + osNotificationDisplayedResult.androidNotificationId);
        // Return true to stop the notification from displaying.
        return true;
    }
}
