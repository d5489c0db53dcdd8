/*
 * Shows two tabs listing another user's followers and the accounts that user follows, with the
 * user's id, name and starting tab taken from the extras. onCreate reads the stored credentials
 * and then the extras. It builds the pager through setupViewPager, giving both list fragments the
 * other user's id, then shows the user's name in the header and relabels the tabs.
 * intFollowerTabPos sets the order: 0 puts followers first and any other value puts following
 * first, for both the pages and the labels. Without extras the screen finishes at once.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.actionfragments.FragmentFollowingListChinchilla;
import belrera.actionfragments.FragmentUserFollowersChinook;

import com.google.android.material.tabs.TabLayout;
import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollowersDataNathanChipmunk extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentUserFollowersChinook followersFragment;
    private FragmentFollowingListChinchilla followingFragment;

    private TextView nameText;
    private ImageView closeButton;

    /**
     * Static, so the value outlives this instance; it is reset from tab_pos each time onCreate
     * finds extras.
     */
    public static int intFollowerTabPos = 0;

    private String otherUserId = "", otherUserName = "";
    private SharedPreferences prefs;
    private String userId = "", accessToken = "";


    // Init
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.activity_followers_folowing_business_data_layout_ayden);

        // Hooks
        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        // Credentials are read before the extras check and fall back to "x" when not stored.
        accessToken = prefs.getString("extra_access_token", "x");

        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            // getString returns null for an absent key, so either field can be null here.
            otherUserId = extras.getString("other_user_id");
            otherUserName = extras.getString("other_user_name");
            intFollowerTabPos = extras.getInt("tab_pos",0);

            nameText = findViewById(R.id.txtCommnetCount);
            closeButton = findViewById(R.id.imgClose);
            viewPager = findViewById(R.id.viewPagerSub);
            tabLayout = findViewById(R.id.tabsLikesCommentShare);


            // Events
            closeButton.setOnClickListener(this);

            // Must follow the reads above, since setupViewPager builds the fragments from
            // otherUserId and orders them by intFollowerTabPos.
            setupViewPager(viewPager);

            nameText.setText(otherUserName);

            if(tabLayout!=null) {
                // Tabs are rebuilt from the adapter's empty titles, so the labels are set
                // afterwards; e.g. tab_pos 2 takes the else branch, labelling tab 0 "Following".
                tabLayout.setupWithViewPager(viewPager);
                int tabPos = intFollowerTabPos;
                if(tabPos == 0){ // Followers tab first
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).setText("Followers");
                    }
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).setText("Following");
                    }
                } else {
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).setText("Following");
                    }
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).setText("Followers");
                    }
                }
            }
        } else {
            // Closes without setting a result or showing a message.
            finish();
        }
    }

    // View Pager Adapter
    final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in parallel lists filled by addFragment, so each position
         * maps to one page and its title.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public int getCount() {
            return fragments.size();
        }


        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // Setup View Pager
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Each fragment is created once per instance and gets the other user's id as its only
        // argument.
        if (followersFragment == null) {
            followersFragment = new FragmentUserFollowersChinook();
            Bundle data = new Bundle();
            data.putString("other_user_id", otherUserId);
            followersFragment.setArguments(data);
        }
        if (followingFragment == null) {
            followingFragment = new FragmentFollowingListChinchilla();
            Bundle data = new Bundle();
            data.putString("other_user_id", otherUserId);
            followingFragment.setArguments(data);
        }
        if(intFollowerTabPos == 0){ // Followers tab first
            adapter.addFragment(followersFragment, "");
            adapter.addFragment(followingFragment, "");
        } else { // Following tab first
            adapter.addFragment(followingFragment, "");
            adapter.addFragment(followersFragment, "");
        }
        viewPager.setAdapter(adapter);
        // With two pages, a limit of one keeps both lists alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0, true);
    }

    // On Click Override Method
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.imgClose) {
            // The close image behaves like the back key.
            onBackPressed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
        // Plays the reverse of the transition set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    // Wrap context with ViewPump
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the inflation of this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
