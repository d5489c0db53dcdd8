package com.jalvomex.videoforsnack.master.utilactivities;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

/**
 * Asks the user to update, from the String extras "header" and "msg". The button opens the store
 * URL the splash saved, or the app's market page when none was saved.
 */
public class ActivityAppUpdateChinchilla extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update_core);
        ((TextView) findViewById(R.id.txtMessageHeader)).setText(getIntent().getStringExtra("header"));
        ((TextView) findViewById(R.id.txtMessageBody)).setText(getIntent().getStringExtra("msg"));
        final String storeUrl = getSharedPreferences(AppconstantFtg.PREF_NAME, Context.MODE_PRIVATE)
                .getString(AppconstantFtg.STORE_URL, "market://details?id=" + getPackageName());
        findViewById(R.id.btnUpdateApp).setOnClickListener(v -> Utils.OpenUrlInBrowser(this, storeUrl));
    }
}
