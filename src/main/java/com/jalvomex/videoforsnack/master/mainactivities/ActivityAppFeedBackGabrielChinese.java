/*
 * Checks that the feedback text is not blank, then hands it over as the body of a mailto draft
 * addressed to the app_feedback_mail string, with the app name plus " feedback" as the subject.
 * Back just closes the screen.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

/**
 * Feedback form. The backend has no feedback endpoint, so the text goes out as an e-mail draft
 * to the app's feedback address through the user's mail app.
 */
public class ActivityAppFeedBackGabrielChinese extends AppCompatActivity implements View.OnClickListener {

    private EditText feedbackEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feed_back_gabriel_chinese);
        feedbackEdit = findViewById(R.id.edtFeedBack);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.txtSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.txtSubmit) {
            String text = feedbackEdit.getText().toString().trim();
            // Text made only of whitespace trims to empty and is rejected.
            if (text.isEmpty()) {
                Utils.showToastShort("please write your feedback !", this);
                return;
            }
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps and fills in the
            // recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.app_feedback_mail)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The screen finishes only after a mail app has started; if none exists, the screen
            // and the typed text stay.
            try {
                startActivity(intent);
                finish();
            } catch (ActivityNotFoundException e) {
                Utils.showToastShort("No mail app found !", this);
            }
        }
    }
}
