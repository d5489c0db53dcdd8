/*
 * Fills the activity_app_message_core layout, the same one the access-denied screen uses, with the
 * two extras; a missing extra leaves its TextView empty. Back has no special handling here.
 */
package com.jalvomex.videoforsnack.master.utilactivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.videoforsnack.master.R;

/**
 * Shows the maintenance notice given by the String extras "header" and "msg".
 */
public class ActivityAppMaintenanceChimpanzee extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_core);
        ((TextView) findViewById(R.id.txtMessageHeader)).setText(getIntent().getStringExtra("header"));
        ((TextView) findViewById(R.id.txtMessageBody)).setText(getIntent().getStringExtra("msg"));
    }
}
