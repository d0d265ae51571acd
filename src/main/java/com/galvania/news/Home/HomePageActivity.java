/*
 * Hosts the app's main screens in one container. Each of the four buttons replaces whatever
 * fragment sits in fl_container with a fresh instance of its screen, and the first creation shows
 * the live results screen.
 */
package com.galvania.news.Home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvania.news.R;
import com.galvania.news.Setting.SettingFragment;
import com.galvania.news.election.CandidateListFragment;
import com.galvania.news.election.LiveResultFragment;
import com.galvania.news.election.TrendingFragment;

/**
 * The home screen: one button per screen, each shown in fl_container. Live results come first.
 */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        findViewById(R.id.btn_live_results).setOnClickListener(v -> show(new LiveResultFragment()));
        findViewById(R.id.btn_candidates).setOnClickListener(v -> show(new CandidateListFragment()));
        findViewById(R.id.btn_trending).setOnClickListener(v -> show(new TrendingFragment()));
        findViewById(R.id.btn_settings).setOnClickListener(v -> show(new SettingFragment()));

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment that was shown, and showing another here would replace it.
        if (savedInstanceState == null) {
            show(new LiveResultFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
