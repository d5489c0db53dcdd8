package com.jalvomex.videoforsnack.master.extraactivities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Has no UI. Opened with "Exitme" true as the only activity of a cleared task, it finishes and
 * removes that task, so the app closes.
 */
public class DummySplashActivityChinese extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("Exitme", false)) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
