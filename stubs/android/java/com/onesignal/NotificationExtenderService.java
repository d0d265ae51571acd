/*
 * Stand-in for the OneSignal 3 client API (com.onesignal): the served 3.x needs firebase-messaging 17
 * or older, which is not served, and 4.x and later lack these calls. Started with
 * com.onesignal.NotificationExtender and a payload in its extras (title, body, custom: the additional
 * data as JSON, buttons: a JSON array of {id, text}), it calls onNotificationProcessing off the main
 * thread. Opening a posted notification, or pressing one of its buttons, starts this service again,
 * which hands the opening to OneSignal's opened handler.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NotificationExtenderService extends Service {
    private static final String OPENED = "com.onesignal.NotificationOpened";
    private static final String CHANNEL = "onesignal";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final ThreadLocal<Intent> processing = new ThreadLocal<>();

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getAction() != null && intent.getAction().startsWith(OPENED)) {
            OneSignal.notificationOpened(json(intent.getStringExtra("custom")), intent.getStringExtra("actionId"));
            return START_NOT_STICKY;
        }
        OSNotificationPayload payload = new OSNotificationPayload(intent.getStringExtra("title"),
                intent.getStringExtra("body"), json(intent.getStringExtra("custom")));
        new Thread(() -> {
            processing.set(intent);
            onNotificationProcessing(new OSNotificationReceivedResult(payload));
        }).start();
        return START_NOT_STICKY;
    }

    /** Posts the notification being processed, with the override's extender applied. */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        Intent payload = processing.get();
        int id = NEXT_ID.getAndIncrement();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.getStringExtra("title"))
                .setContentText(payload.getStringExtra("body"))
                .setAutoCancel(true)
                .setContentIntent(opening(id, payload, null));
        String buttonsJson = payload.getStringExtra("buttons");
        try {
            JSONArray buttons = new JSONArray(buttonsJson == null ? "[]" : buttonsJson);
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.getJSONObject(i);
                builder.addAction(0, button.getString("text"), opening(id, payload, button.getString("id")));
            }
        } catch (JSONException e) {
        }
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        manager.notify(id, builder.build());
        return new OSNotificationDisplayedResult(id);
    }

    private PendingIntent opening(int id, Intent payload, String actionId) {
        Intent intent = new Intent(this, getClass())
                .setAction(actionId == null ? OPENED : OPENED + "." + actionId)
                .putExtra("custom", payload.getStringExtra("custom"))
                .putExtra("actionId", actionId);
        return PendingIntent.getService(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static JSONObject json(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
