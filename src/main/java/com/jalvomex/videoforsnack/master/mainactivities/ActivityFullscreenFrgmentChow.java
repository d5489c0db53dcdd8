/*
 * Shows a dashboard fragment full screen, seeded with a list of feed items, pagination ids, a
 * random seed, a page code and a start position from the extras. onCreate copies those extras into
 * the fragment's arguments so the fragment can carry on from the given item. Without extras, or
 * without a data list, it shows an error toast and finishes. The screen stays on while shown, and
 * the back image simply finishes.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainDashBoardDylanChinchilla;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;

import overridclass.ViewPagerAdapter;

public class ActivityFullscreenFrgmentChow extends AppCompatActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private FragmentAppMainDashBoardDylanChinchilla dashboardFragment;

    private ImageView backButton;
    private SharedPreferences prefs;
    private String userId = "", accessToken = "";
    private int pageCode = 0;
    private ArrayList<Long> paginateIds = new ArrayList<>();

    private int catId = 0;
    private int position = 0;
    private long randomSeed = 0;
    private ArrayList<DadaDashboardFeedMix.DashboardList> dataList = new ArrayList<>();

    private long extraId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_fragment_cotainer_chow);

        // Hooks
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.imgBack);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The casts are unchecked; getSerializable returns null for an absent key, so dataList
            // is checked below while paginateIds is forwarded even when null.
            dataList = (ArrayList<DadaDashboardFeedMix.DashboardList>) extras.getSerializable("arr_data_list");
            paginateIds = (ArrayList<Long>) extras.getSerializable("arr_paginate");
            // Each numeric extra falls back to 0 when absent, e.g. no pos extra starts the
            // fragment at item 0.
            randomSeed = extras.getLong("random", 0);
            pageCode = extras.getInt("pagecode", 0);
            position = extras.getInt("pos", 0);
            catId = extras.getInt("cat_id", 0);

            if (dataList == null) {
                Utils.showToastShortForErrorOccured(ActivityFullscreenFrgmentChow.this);
                finish();
            } else {
                // Pref
                prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
                userId = prefs.getString("extra_user_id", "x");
                accessToken = prefs.getString("extra_access_token", "x");

                // Fragments
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);

                if (dashboardFragment == null) {
                    dashboardFragment = new FragmentAppMainDashBoardDylanChinchilla();
                    Bundle data = new Bundle();
                    data.putInt("is_home", 0);
                    data.putInt("is_dashboard", 0);
                    // frag_pos is 1 here while the category screen passes 0, and cat_id is a fixed
                    // value; the catId read from the extras is not forwarded.
                    data.putInt("frag_pos", 1);
                    data.putString("other_user_id", "");
                    data.putInt("cat_id", 9856895);
                    // The list and pagination objects read from the intent go into the arguments
                    // together with the seed, page code and position.
                    data.putSerializable("arr_data_list", dataList);
                    data.putSerializable("arr_paginate", paginateIds);
                    data.putLong("random", randomSeed);
                    data.putInt("pagecode", pageCode);
                    data.putInt("pos", position);
                    dashboardFragment.setArguments(data);
                }
                adapter.addFragment(dashboardFragment, "Trending");
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Called after setAdapter so the pager has a page to select; with one page the
                // index is 0.
                viewPager.setCurrentItem(0, true);

                // Events
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes without setting a result.
                        finish();
                    }
                });
            }
        } else {
            Utils.showToastShortForErrorOccured(ActivityFullscreenFrgmentChow.this);
            finish();
        }
    }
}
