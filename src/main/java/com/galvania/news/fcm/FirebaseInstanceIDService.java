/*
 * Reacts to a Firebase instance-ID token refresh by reading the NOTIFICATION preference through
 * SharedObjects each time the refresh arrives.
 */
package com.galvania.news.fcm;

import com.galvania.news.utils.SharedObjects;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    SharedObjects sharedObjects;

    // Fetches the token when notifications are enabled, otherwise deletes the instance ID.
    @Override
    public void onTokenRefresh() {

        sharedObjects=new SharedObjects(getApplicationContext());
        // Get updated InstanceID token.
        if (sharedObjects.preferencesEditor.getBoolean("NOTIFICATION")){
            FirebaseInstanceId.getInstance().getToken();
        } else {
            // deleteInstanceId is a blocking call, so it runs on its own thread, and any exception
            // it throws is dropped.
            new Thread(() -> {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception e){

                }
            }).start();
        }

    }
}
