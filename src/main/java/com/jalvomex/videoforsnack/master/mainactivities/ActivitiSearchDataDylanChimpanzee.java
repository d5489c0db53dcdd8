package com.jalvomex.videoforsnack.master.mainactivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import belrera.mainfragments.FragmentAppSearchViewFinalGabrielChinook;

import com.jalvomex.videoforsnack.master.R;

/**
 * Hosts the search screen (Post, Profile and Tag tabs). Its back icon finishes this activity.
 */
public class ActivitiSearchDataDylanChimpanzee extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_data_dylan_chimpanzee);
        // After a recreation the fragment manager restores the search fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameSearchContainer, new FragmentAppSearchViewFinalGabrielChinook())
                    .commit();
        }
    }
}
