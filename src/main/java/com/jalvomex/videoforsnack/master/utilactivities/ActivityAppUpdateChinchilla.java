package com.jalvomex.videoforsnack.master.utilactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

/**
 * Asks the user to update, from the String extras "header" and "msg". The button opens the store
 * URL the splash saved, or the app's market page when none was saved. When the int extra
 * "is_complusary_update" is 0, Later and Back go on to the main screen.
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
        if (getIntent().getIntExtra("is_complusary_update", 1) == 0) {
            findViewById(R.id.btnUpdateLater).setVisibility(View.VISIBLE);
            findViewById(R.id.btnUpdateLater).setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getIntExtra("is_complusary_update", 1) == 0) {
            // The splash waits below this screen; the main screen replaces both.
            startActivity(new Intent(this, MainActivityAdrianCottontop.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
