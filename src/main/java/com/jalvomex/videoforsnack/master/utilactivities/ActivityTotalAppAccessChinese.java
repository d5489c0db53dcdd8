package com.jalvomex.videoforsnack.master.utilactivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.videoforsnack.master.R;

/**
 * Tells the user that access is denied or the account is disabled, from the String extras
 * "header" and "msg".
 */
public class ActivityTotalAppAccessChinese extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_core);
        ((TextView) findViewById(R.id.txtMessageHeader)).setText(getIntent().getStringExtra("header"));
        ((TextView) findViewById(R.id.txtMessageBody)).setText(getIntent().getStringExtra("msg"));
    }
}
