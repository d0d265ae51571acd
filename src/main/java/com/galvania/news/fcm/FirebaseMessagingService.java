package com.galvania.news.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galvania.news.NewsDetailActivity;
import com.galvania.news.R;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    int per_page;
    URL imgURL;
    String newsID;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle data payload of FCM messages.
        if (remoteMessage.getData().size() > 0){
            // Each data value must be a JSON object with an "android" object holding "alert",
            // "link" and "relatedvalue". A missing key throws JSONException, and only that entry
            // is skipped.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                try {
                    JSONObject jsonObject = new JSONObject(entry.getValue());
                    jsonObject = jsonObject.getJSONObject("android");
                    String message = jsonObject.getString("alert");
                    jsonObject.getString("link");
                    // newsID is a field, so sendNotification reads the value set by the most
                    // recent entry.
                    newsID = jsonObject.getString("relatedvalue");
                    // Strips this fixed prefix from the alert text, leaving only the topic text as
                    // the notification body.
                    message = message.replace("We have published a new topic ", "");
                    sendNotification(getString(R.string.app_name),message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else {
            // Notification Mesage: When the app is in background the notification message is shown on system notification bar.
            // It names no news item, so no id is kept from an earlier message.
            newsID = null;
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title notification title.
     * @param msg FCM message body received.
     */

    private void sendNotification(String title, String msg) {

        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("NewsID", newsID);
        intent.putExtra("CATEGORY_IDS","");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // newsID must parse as an int; a message with no data has none and uses 0. Using it as the
        // request code gives each news item its own PendingIntent.
        int notificationId = newsID == null ? 0 : Integer.parseInt(newsID);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setColor(ContextCompat.getColor(this, R.color.app_main_color))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not create a duplicate, so running
            // this on every message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Using the same newsID as the notification ID means a repeat for the same news item
        // replaces the earlier notification instead of adding a new one.
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }
}
