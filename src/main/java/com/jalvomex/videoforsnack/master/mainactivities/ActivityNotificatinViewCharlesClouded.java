/*
 * Shows one notification fragment inside a single-page ViewPager with the screen kept on, and a
 * back button that closes the screen. The saved user id and token are read into fields, with "x"
 * for a missing value. A share button, when the field refers to a view, opens a text chooser with
 * the app's share message and download link.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentNotificationViewJackCichlid;

import com.jalvomex.videoforsnack.master.R;

import overridclass.ViewPagerAdapter;

public class ActivityNotificatinViewCharlesClouded extends AppCompatActivity {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private FragmentNotificationViewJackCichlid fragment;

    private ImageView imgBack;
    private ImageView imgShare;

    private SharedPreferences shared;
    private String userId = "";
    private String access_token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaion_data_awyer);

        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPager = findViewById(R.id.viewpager);
        imgBack = findViewById(R.id.imgBack);

        shared = getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = shared.getString("extra_user_id", "x");
        access_token = shared.getString("extra_access_token", "x");

        // The fragment is created only if the field is still null; a new instance is built here on
        // each fresh start.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);
        if (fragment == null) {
            fragment = new FragmentNotificationViewJackCichlid();
        }

        adapter.addFragment(fragment, "Trending");
        // With one page, a limit of 1 keeps any neighbouring page alive; the single fragment is
        // the only page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // The share view is never looked up in this layout
        if (imgShare != null) {
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared text is the share message followed directly by the download link,
                    // with no separator added.
                    String msgShare = getResources().getString(R.string.ShareAppMsg) + getString(R.string.app_download_link);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, msgShare);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser lets the user pick the target app each time, titled "Share via".
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
        }

    }


}
