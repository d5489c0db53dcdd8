/*
 * Shows the login screen as the only page of a ViewPager and passes activity results on to that
 * login fragment. onCreate sets the transition and layout, then setupViewPager builds the adapter
 * around the fragment kept in loginFragment.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import adapter.extras.ViewPagerAdapterBehaviourDataBraydenChinstrap;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppLoginDataOwenChimpanzee;

import com.jalvomex.videoforsnack.master.R;

public class NewLoginSignUpStatusVideoAsherCougar extends AppCompatActivity {

    private ViewPager viewPager;
    private ViewPagerAdapterBehaviourDataBraydenChinstrap pagerAdapter;

    /**
     * Kept as a field so onActivityResult can reach the fragment; it stays null until
     * setupViewPager creates it.
     */
    FragmentAppLoginDataOwenChimpanzee loginFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.activity_login_signup_new_com_video_status_avin_clumber);

        viewPager = findViewById(R.id.viewPager);

        setupViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        pagerAdapter = new ViewPagerAdapterBehaviourDataBraydenChinstrap(getSupportFragmentManager());

        // The null check reuses an existing fragment if setup runs again, and the empty Bundle
        // gives it non-null arguments.
        if (loginFragment == null)
        {
            loginFragment = new FragmentAppLoginDataOwenChimpanzee();

            Bundle args = new Bundle();
            loginFragment.setArguments(args);
        }

        // The adapter gets exactly one page, titled "1", so the pager shows only the login
        // fragment.
        pagerAdapter.addFragment(loginFragment, "1");

        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the fragment only through this call; any result that arrives while the
        // field is still null is dropped.
        if (loginFragment != null)
        {
            loginFragment.onActivityResult(requestCode,resultCode,data);
        }

    }

}
