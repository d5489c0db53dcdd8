/*
 * Shows the dashboard feed for one category in a single-page pager, with the category name as the
 * header and a share button. onCreate needs cat_id and cat_name in the extras; without extras it
 * shows an error toast and closes. The category id goes to the dashboard fragment as an argument,
 * next to flags marking the fragment as neither home nor dashboard. The share action sends a text
 * message built from the category name.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainDashBoardDylanChinchilla;

import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import overridclass.ViewPagerAdapter;

public class ActivityDataByCategoryChinstrap extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private FragmentAppMainDashBoardDylanChinchilla dashboardFragment;

    private ImageView shareButton, backButton;
    private int pageNumber = 0;

    private TextView headerText;
    private SharedPreferences prefs;
    private String userId = "", accessToken = "";

    private int catId = 0;
    private String catName = "", placeholder = "";


    // Init
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_by_post_type_display_avin);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hooks
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.imgShare);
        headerText = findViewById(R.id.txtHeader);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when cat_id is absent.
            catId = extras.getInt("cat_id");
            catName = extras.getString("cat_name");

            // catName
            String title = catName;
            // Every '#' in the name is replaced by placeholder before display; the share text
            // still uses the raw catName.
            if (title.contains("#")) {
                title = title.replace("#", placeholder);
            }

            headerText.setText(title);

            // Pref
            prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");

            // Fragments
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);

            // The fragment is created only while the field is still null, so its arguments are set
            // once per activity instance.
            if (dashboardFragment == null) {
                dashboardFragment = new FragmentAppMainDashBoardDylanChinchilla();
                Bundle data = new Bundle();
                data.putInt("is_home", 0); // not home
                data.putInt("is_dashboard", 0); // not dash
                data.putInt("frag_pos", 0);
                data.putString("other_user_id", "");
                data.putInt("cat_id", catId);
                dashboardFragment.setArguments(data);
            }
            adapter.addFragment(dashboardFragment, "Trending");
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Events
            backButton.setOnClickListener(ActivityDataByCategoryChinstrap.this);
            shareButton.setOnClickListener(ActivityDataByCategoryChinstrap.this);

        } else {
            Utils.showToastShortForErrorOccured(ActivityDataByCategoryChinstrap.this);
            onBackPressed();
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Only finishes the screen; no result is set for the caller.
     */
    public void onBackPressed() {
        finish();
    }

    public void onClick(View view){
        final int id = view.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.imgShare) {
            // The text starts with the category as a hashtag, e.g. catName "music" gives "#music",
            // then the promo line, and the download link string after a blank line.
            String body = "#" + catName + "\nview data of Trends, download app now\n" + "\n" + getString(R.string.app_download_link);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the target app each time instead of using a default.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    public void onPause() {
        super.onPause();
    }

    // Wrap context with ViewPump
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the inflation of this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
