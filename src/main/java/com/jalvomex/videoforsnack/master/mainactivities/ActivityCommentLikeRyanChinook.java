/*
 * Shows a two-page tab screen listing a post's likes and comments. It is opened with a serialized
 * like/comment model, a feed position and a starting tab in its extras. onCreate reads the extras
 * and copies the model's comment count and commented flag into public static fields. It then
 * builds the pager through setupViewPager, relabels the tabs, and keeps the header text in step
 * with the selected page. intTabPos decides whether likes or comments come first in the pager, the
 * tab labels and the header. Leaving through back, the close image or the home item returns the
 * static values and the feed position as an OK result.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import belrera.actionfragments.FragmentCommentUserListChimpanzee;
import belrera.actionfragments.FragmentLikeUserListChinese;

import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentLikeRyanChinook extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentLikeUserListChinese likeFragment;
    private FragmentCommentUserListChimpanzee commentFragment;
    TextView commentCountText;
    private ImageView closeButton;
    /**
     * Public and static, so the values outlive this instance and any code can change them;
     * onBackPressed reports whatever they hold when the screen closes.
     */
    public static int intCommentedCount = 0;
    public static int IntIsYouCommented = 0;
    /**
     * 0 puts likes first and 1 puts comments first; any other value leaves the pager empty and the
     * header and tab labels unset.
     */
    public static int intTabPos = 0;
    private SharedPreferences prefs;
    private String userId = "", accessToken = "";
    /**
     * Handed back unchanged in the result so the caller can match the update to its feed item.
     */
    private int feedPos = 0;
    private DataLocalForLikeCommentView likeModel = null;


    // Init
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        setContentView(R.layout.activity_comment_like_tab_like_profile_feed_details_awyer);
        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            likeModel = (DataLocalForLikeCommentView) extras.getSerializable("like_model");
            feedPos = extras.getInt("feed_pos",0);
            intTabPos = extras.getInt("tab_pos",0);
            // If the model is missing, the else branch still calls onBackPressed, which finishes
            // with an OK result built from the current static values.
            if(likeModel!=null) {

                intCommentedCount = likeModel.getCommentCount();
                IntIsYouCommented = likeModel.getIsYouCommented();

                // Hooks
                prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
                userId = prefs.getString("extra_user_id", "x");
                accessToken = prefs.getString("extra_access_token", "x");

                // Views must be looked up before setupViewPager, because it ends with updateTitle,
                // which writes to commentCountText.
                commentCountText = findViewById(R.id.txtCommnetCount);
                closeButton = findViewById(R.id.imgClose);
                viewPager = findViewById(R.id.viewPagerSub);
                tabLayout = findViewById(R.id.tabsLikesCommentShare);


                // Events
                closeButton.setOnClickListener(this);

                setupViewPager(viewPager);

                // On Page Select Listener
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 0 always holds the tab that intTabPos put first, so updateTitle
                        // covers it; page 1 gets the other header, e.g. intTabPos 1 on page 1
                        // shows the likes header.
                        switch (position) {
                            case 0:
                                updateTitle();
                                break;
                            case 1:
                                if(intTabPos == 0){
                                    commentCountText.setText("Comments for this Post");
                                } else if(intTabPos == 1){
                                    commentCountText.setText("Likes for this Post");
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) { }
                });

                if(tabLayout!=null) {
                    // setupWithViewPager builds tabs from the adapter's empty page titles, so the
                    // labels must be set after it; the null checks cover a pager with fewer than
                    // two pages.
                    tabLayout.setupWithViewPager(viewPager);
                    int tabPos = intTabPos;
                    if(tabPos == 0){ // Likes tab first
                        if (tabLayout.getTabAt(0) != null) {
                            tabLayout.getTabAt(0).setText("Likes");
                        }
                        if (tabLayout.getTabAt(1) != null) {
                            tabLayout.getTabAt(1).setText("Comments");
                        }
                    } else if(tabPos == 1){ // Comments tab first
                        if (tabLayout.getTabAt(0) != null) {
                            tabLayout.getTabAt(0).setText("Comments");
                        }
                        if (tabLayout.getTabAt(1) != null) {
                            tabLayout.getTabAt(1).setText("Likes");
                        }
                    }
                }
            } else {
                onBackPressed();
                Utils.showToastShort("Something went wrong, Please Try again later !", com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook.this);
            }
        } else {
            onBackPressed();
            Utils.showToastShort("Something went wrong, Please Try again later !",com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook.this);
        }
    }

    // View Pager Adapter
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // Setup View Pager
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Must run after likeModel is set, since both fragments are built from it; existing
        // fragment fields are reused when not null, and the titles stay empty because onCreate
        // relabels the tabs.
        if (commentFragment == null) {
            commentFragment = FragmentCommentUserListChimpanzee.newInstance(likeModel);
        }

        if (likeFragment == null) {
            likeFragment = FragmentLikeUserListChinese.newInstance(likeModel);
        }

        if(intTabPos == 0){ // Likes tab first
            adapter.addFragment(likeFragment, "");
            adapter.addFragment(commentFragment, "");
        } else if(intTabPos == 1){ // Comments tab first
            adapter.addFragment(commentFragment, "");
            adapter.addFragment(likeFragment, "");
        }
        viewPager.setAdapter(adapter);
        // With two pages, a limit of one keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0, true);
        updateTitle();
    }

    // On Click Override Method
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.imgClose) {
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
        // Plays the reverse of the transition set in onCreate, so closing animates back the way
        // the screen came in.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    // Update title
    void updateTitle(){
        // Sets the header for page 0 using the same order setupViewPager used for the fragments.
        if(intTabPos == 0){ // Likes tab first
            commentCountText.setText("Likes for this Post");
        } else if(intTabPos == 1) { // Comments tab first
            commentCountText.setText("Comments for this Post");
        }
    }

    @Override
    public void onBackPressed() {
        // Return the updated comment data to the caller
        if(intCommentedCount<=0){
            // A negative count is reported as 0, e.g. -1 becomes 0; positive counts pass through
            // unchanged.
            intCommentedCount  = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("comment_count",intCommentedCount);
        intent.putExtra("is_you_commented",IntIsYouCommented);
        intent.putExtra("feed_pos",feedPos);
        // The result is always RESULT_OK, including on the error paths in onCreate that end here.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Wrap context with ViewPump
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the inflation of this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
