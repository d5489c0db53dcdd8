/*
 * Shows another user's profile: it reads the profile owner's id from the launching Intent and the
 * signed-in user's id and token from the "app_pref" preferences. It then fills a two-page
 * ViewPager of video lists, "post" and "likes". The pages are loaded right away, or only after a
 * full-screen ad reports back through AdEventListener. The header (counts, name, avatar, edit or
 * follow button) is filled by the public PassDataToMain; counts refresh on every call, the rest
 * only on the first. Follow taps flip the local status at once and send it through
 * Utils.FollowUnfollowUser, with this activity as the result listener.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainVideoStaggedViewLukeChinese;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import custominterfaces.AdCustomListenerData;
import custominterfaces.PostEventListner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserAddedPostJonathanCollie extends AppCompatActivity implements View.OnClickListener, AdCustomListenerData, PostEventListner {
    /**
     * otherUserId comes from the Intent extras; otherUserName stays empty until the first
     * PassDataToMain call, so a follower-list tap before that passes an empty name.
     */
    private String otherUserId = "", otherUserName = "";

    private TextView postCountText, followerCountText, followingCountText, likesCountText, shortInfoText, postCountLabel, likesLabel;
    private ImageView backImage, userIconImage;
    private TextView userNameText, uniqueNameText, editProfileText, followButtonText;
    private RelativeLayout postCountLayout, followerLayout, followingLayout, likesLayout;
    private View loaderView, postTabView, likesTabView;
    private ViewPager viewPager;

    private FragmentTabAdapter pagerAdapter;
    private FragmentAppMainVideoStaggedViewLukeChinese postFragment = null, likesFragment = null;

    private PostEventListner postEventListener;
    private AdCustomListenerData adListener;

    private SharedPreferences prefs;


    /**
     * Both are read once in onCreate with "x" as the default when the preference is absent.
     */
    private String loggedUserId = "", accessToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_added_post_list_new_com_user_ameson);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        postCountText = findViewById(R.id.txtPostNewCount);
        followerCountText = findViewById(R.id.txtFollowerCount);
        followingCountText = findViewById(R.id.txtFollowingCount);
        likesCountText = findViewById(R.id.txtLikesCount);
        loaderView = findViewById(R.id.relative_loader);
        shortInfoText = findViewById(R.id.txtShortInfo);
        postCountLabel = findViewById(R.id.txtPostCount);
        postCountLayout = findViewById(R.id.raltivePostCount);
        likesLayout = findViewById(R.id.raltiveLikes);
        viewPager = findViewById(R.id.viewpager);
        followerLayout = findViewById(R.id.raltiveFollower);
        followingLayout = findViewById(R.id.raltiveFollowing);


        backImage = findViewById(R.id.imgBack);
        userIconImage = findViewById(R.id.imgUserIcon);
        userNameText = findViewById(R.id.txtUserName);
        uniqueNameText = findViewById(R.id.txtUserUniqueName);
        editProfileText = findViewById(R.id.txtEditProfile);
        followerCountText = findViewById(R.id.txtFollowerCount);
        followButtonText = findViewById(R.id.txtFollowUnFollow);
        followingCountText = findViewById(R.id.txtFollowingCount);
        likesLabel = findViewById(R.id.txtLikes);
        postTabView = findViewById(R.id.viewPost);
        likesTabView = findViewById(R.id.viewLikes);


        // Without any extras the activity closes before wiring listeners or loading pages; with
        // extras but no "other_user_id" key, getString yields null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            otherUserId = bundle.getString("other_user_id");
        } else {
            finish();
            return;
        }

        postEventListener = this;
        prefs = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        loggedUserId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");


        // Keeps the tab underline and label colours in step when the user swipes between pages
        // rather than tapping a header.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                updateTabColors(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        backImage.setOnClickListener(this);
        editProfileText.setOnClickListener(this);
        followButtonText.setOnClickListener(this);
        followerLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        postCountLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);

        adListener = this;
        // Every third profile opening shows a full-screen ad; the fragments are loaded once the ad reports back.
        AppconstantFtg.OPEN_PROFILE_COUNT++;
        // OPEN_PROFILE_COUNT is static, so it counts across every profile opened in the process:
        // from 0 the calls go 1 and 2 (pages load at once), then 3, which resets it to 0 and shows
        // the ad.
        if (AppconstantFtg.OPEN_PROFILE_COUNT == 3) {

            AppconstantFtg.OPEN_PROFILE_COUNT = 0;
            // In this branch the pages are created only from AdEventListener, so the pager stays
            // empty until the ad callback arrives.
            AppClassChinchilla.getAppInstance().showFullAd(this, 718, adListener, 2);

        } else {

            loadFragments(viewPager);

        }


    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View view) {

        // Evaluated on every click; each protected action below runs when checkUserLoginOrNot
        // returns false, and otherwise the login/sign-up screen opens instead.
        boolean loggedIn = Utils.checkUserLoginOrNot(loggedUserId);


        switch (view.getId()) {
            case R.id.imgBack:

                onBackPressed();

                break;

            case R.id.txtEditProfile:

                if (!loggedIn) {
                    Intent intent = new Intent(this, ActivityAddEditUserProfileLukeChinchilla.class);
                    startActivity(intent);
                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }


                break;


            case R.id.raltiveFollower:

                if (!loggedIn) {
                    Intent intent = new Intent(this, ActivityFollowersDataNathanChipmunk.class);
                    intent.putExtra("other_user_id", otherUserId);
                    intent.putExtra("other_user_name", otherUserName);
                    // tab_pos picks the page the followers screen opens on: 0 here for followers,
                    // 1 in the following case.
                    intent.putExtra("tab_pos", 0);
                    startActivity(intent);
                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }

                break;

            case R.id.raltiveFollowing:
                if (!loggedIn) {
                    Intent intent = new Intent(this, ActivityFollowersDataNathanChipmunk.class);
                    intent.putExtra("other_user_id", otherUserId);
                    intent.putExtra("other_user_name", otherUserName);
                    intent.putExtra("tab_pos", 1);
                    startActivity(intent);
                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }


                break;


            case R.id.raltivePostCount:
                // updateTabColors is also called directly because ViewPager fires onPageSelected
                // only when the page actually changes, e.g. not when tapping the tab already
                // showing.
                viewPager.setCurrentItem(0);
                updateTabColors(0);


                break;

            case R.id.raltiveLikes:
                viewPager.setCurrentItem(1);
                updateTabColors(1);

                break;


            case R.id.txtFollowUnFollow:

                if (!loggedIn) {

                    // The label and followStatus change before the request is sent, so the request
                    // carries the new value: a status of 1 becomes 0 and shows "Follow"; the
                    // result comes back through postEventListener.
                    if (followStatus == 1) {
                        followStatus = 0;
                        followButtonText.setText("Follow");
                    } else {
                        followStatus = 1;
                        followButtonText.setText("Following");
                    }

                    Utils.FollowUnfollowUser(0, loggedUserId, otherUserId, accessToken, followStatus, this, postEventListener);

                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }


                break;


        }
    }


    /**
     * Builds a fresh adapter on every call but reuses fragment instances already created, so a
     * second call re-adds the same two fragments rather than new ones.
     */
    private void loadFragments(ViewPager viewPager) {

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        if (postFragment == null) {

            postFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            // The two fragments share one class and differ only by cat_id and frag_pos; the
            // numbers are passed through as given.
            bundle.putInt("cat_id", 36589201);
            bundle.putString("other_user_id", otherUserId);
            bundle.putInt("frag_pos", 0);
            postFragment.setArguments(bundle);

        }


        if (likesFragment == null) {

            likesFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", 2535773);
            bundle.putString("other_user_id", otherUserId);
            bundle.putInt("frag_pos", 1);
            likesFragment.setArguments(bundle);

        }

        pagerAdapter.addFragment(postFragment, "post");
        pagerAdapter.addFragment(likesFragment, "likes");


        this.viewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();


    }


    /**
     * Only 0 and 1 are handled; any other index leaves both tabs' colours as they are.
     */
    private void updateTabColors(int which) {

        if (which == 0) {

            postTabView.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
            likesTabView.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));

            postCountLabel.setTextColor(getResources().getColor(R.color.top_tab_selected));
            likesLabel.setTextColor(getResources().getColor(R.color.top_tab_normal));

        } else if (which == 1) {


            postTabView.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            likesTabView.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));

            postCountLabel.setTextColor(getResources().getColor(R.color.top_tab_normal));
            likesLabel.setTextColor(getResources().getColor(R.color.top_tab_selected));


        }


    }


    @Override
    public void AdEventListener(int eventId, int extra) {
        // Skips loading once the activity is closing; eventId and extra are ignored, so any ad
        // event triggers the page load, and runOnUiThread moves it onto the main thread whatever
        // thread the callback came on.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadFragments(viewPager);

            }
        });

    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Keeps fragments and titles as parallel lists; addFragment appends to both so index i of each
     * refers to the same page.
     */
    final class FragmentTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        FragmentTabAdapter(@NonNull FragmentManager manager) {
            super(manager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position must lie within the number of added fragments, or the list lookup throws
            // IndexOutOfBoundsException.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
            // pages rather than recreating them.
            return super.getItemPosition(object);
        }
    }


    /**
     * Empty: results of follow requests sent with this listener change nothing on screen.
     */
    @Override
    public void PostActionReciver(int pos, String type, boolean success, String msg) {
    }


    int extraCount = 0;
    String userBio = "", userEmail = "", userLocation = "", userWebsite = "", userCategory = "";

    /**
     * firstLoad limits the one-time header setup in PassDataToMain; followStatus holds the current
     * follow state toggled by the follow button.
     */
    private boolean firstLoad = true;
    private int followStatus = 0;

    /**
     * Counts are concatenated into text, so a null Integer shows as "null"; the Integer parameters
     * assigned to int fields (action, foloow) throw NullPointerException if null.
     */
    public void PassDataToMain(String profile, String fullname, String uniqueName, Integer followerCount, Integer followingCount, Integer foloow, Integer postCount, String shortInfo, Integer likesCount, Integer action, String bio, String email, String loca, String websiet, String category) {

        extraCount = action;
        userBio = bio;
        userEmail = email;
        userLocation = loca;
        userWebsite = websiet;
        userCategory = category;

        postCountText.setText("" + postCount);
        followerCountText.setText("" + followerCount);
        followingCountText.setText("" + followingCount);
        likesCountText.setText("" + likesCount);


        if (firstLoad) {

            otherUserName = fullname;
            followStatus = foloow;

            Glide.with(this).load(profile).placeholder(R.drawable.img_new_as_df_amian_chinese).error(R.drawable.img_new_as_df_amian_chinese).fallback(R.drawable.img_new_as_df_amian_chinese).into(userIconImage);

            // An empty full name shows the fixed fallback name; a null one throws, since
            // equalsIgnoreCase is called on it.
            if (!fullname.equalsIgnoreCase("")) {
                userNameText.setText(fullname);
            } else {
                userNameText.setText("Snaku User");
            }

            if (!shortInfo.equalsIgnoreCase("")) {

                shortInfoText.setVisibility(View.VISIBLE);
                shortInfoText.setText(shortInfo);

            } else {
                shortInfoText.setVisibility(View.GONE);
            }

            if (!uniqueName.equalsIgnoreCase("")) {

                uniqueNameText.setVisibility(View.VISIBLE);
                uniqueNameText.setText("" + uniqueName);

            } else {
                uniqueNameText.setVisibility(View.GONE);
            }

            // When the viewer opens their own profile (ids equal ignoring case) the edit button
            // replaces the follow button.
            if (loggedUserId.equalsIgnoreCase(otherUserId)) {

                editProfileText.setVisibility(View.VISIBLE);
                followButtonText.setVisibility(View.GONE);

            } else {

                editProfileText.setVisibility(View.GONE);
                followButtonText.setVisibility(View.VISIBLE);

                if (foloow == 1) {
                    followButtonText.setText("Following");
                } else {
                    followButtonText.setText("Follow");
                }

            }

            // The loader is hidden only once the first header data arrives; later calls leave it
            // alone.
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
            }


            firstLoad = false;

        }


    }

}
