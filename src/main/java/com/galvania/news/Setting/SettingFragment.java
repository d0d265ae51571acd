/*
 * Settings screen that inflates its layout, opens an FAQ screen and binds a dark-mode switch and a
 * push-notification switch to stored preference flags. The dark-mode switch saves DARK_MODE and
 * applies the app-wide night mode. The push switch saves NOTIFICATION and turns the OneSignal
 * subscription on or off. Turning it off also deletes the Firebase instance ID on a background
 * thread.
 */
package com.galvania.news.Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.galvania.news.R;
import com.galvania.news.utils.SharedObjects;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OneSignal;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts false and becomes true after the first enable that does not finish the activity, so
     * the first enable after creation never finishes it.
     */
    private boolean activityStarted;
    SharedObjects sharedObjects;
    public static Context context;
    private TextView mFaq;
    private TextView mTxtpushnotify;
    private Switch mPushswitch,swDarkMode;
    private LinearLayout mLinpush;
    private LinearLayout mLinfaq;
    private ImageView mFaqerrow;

    public SettingFragment() {
        // Required empty public constructor
        activityStarted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        // Must be created before the switches below read their stored states through it.
        sharedObjects = new SharedObjects(getActivity());
        mTxtpushnotify = root.findViewById(R.id.txtpushnotify);
        mTxtpushnotify.setOnClickListener(this);
        mPushswitch = root.findViewById(R.id.pushswitch);
        mPushswitch.setOnClickListener(this);
        mLinpush = root.findViewById(R.id.linpush);
        mFaq = root.findViewById(R.id.faq);

        mFaqerrow = root.findViewById(R.id.faqerrow);
        mFaqerrow.setOnClickListener(this);
        mLinfaq = root.findViewById(R.id.linfaq);
        mLinfaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQFragment fragment = new FAQFragment();
                // Swaps the host's fl_container for the FAQ screen and adds it to the back stack,
                // so Back returns here.
                getFragmentManager().beginTransaction().replace(
                        R.id.fl_container, fragment).addToBackStack(null).commit();
            }
        });

        swDarkMode = root.findViewById(R.id.swDarkMode);
        // Set before the listener is attached, so showing the stored value neither writes the
        // preference nor calls setDefaultNightMode.
        swDarkMode.setChecked(sharedObjects.preferencesEditor.getBoolean("DARK_MODE"));
        swDarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedObjects.preferencesEditor.setBoolean("DARK_MODE", true);
                    // The mode applies to the whole app, and AppCompat recreates running
                    // activities when it changes.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    sharedObjects.preferencesEditor.setBoolean("DARK_MODE", false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });

        //push notification on off
        // Set before the listener is attached, so opening the screen does not change the OneSignal
        // subscription.
        mPushswitch.setChecked(sharedObjects.preferencesEditor.getBoolean("NOTIFICATION"));
        mPushswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    OneSignal.setSubscription(true);
                    sharedObjects.preferencesEditor.setBoolean("NOTIFICATION", true);
                    // The activity is finished only if it was opened with REORDER_TO_FRONT.
                    if (activityStarted &&
                            getActivity().getIntent() != null &&
                            (getActivity().getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                        getActivity().finish();
                        return;
                    }
                    activityStarted = true;
                } else {
                    // deleteInstanceId blocks, so it runs off the main thread. Any failure is
                    // swallowed, and the OneSignal and preference updates below do not wait for
                    // it.
                    new Thread(() -> {
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (Exception ignored) {
                        }
                    }).start();
                    OneSignal.setSubscription(false);
                    sharedObjects.preferencesEditor.setBoolean("NOTIFICATION", false);
                }
            }
        });
    }

    /**
     * Clicks from the push label, the push switch and the FAQ arrow arrive here but match no case,
     * so they do nothing. The push switch's state changes are handled by its checked-change
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
