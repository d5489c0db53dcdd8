/*
 * Shows the videos made with one sound. It reads a serialized feed item from the Intent, shows its
 * image, uploader avatar, music title and user name, and loads a single-page pager whose list is
 * filtered by that item's music id. "Create video" downloads the sound with PRDownloader into the
 * app folder, showing percent progress in a dialog, then opens the recorder with the sound's name
 * and id and closes itself. Tapping the uploader's name or the next arrow loads a full ad and
 * opens that user's profile.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainVideoStaggedViewLukeChinese;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import custominterfaces.PostEventListner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import recording.RecorderActivity;

public class ActivityVideoFromMusicIdConnorCommon extends AppCompatActivity implements View.OnClickListener, PostEventListner {
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private FragmentAppMainVideoStaggedViewLukeChinese postFragment = null;

    private SharedPreferences prefs;
    private ImageView backImage, videoIcon,userImage,nextImage;
    private TextView createVideoText,musicText,userFullNameText;

    private String loggedUserId = "", accessToken = "";

    /**
     * Set from the "model" extra in onCreate and read by the header, the fragment arguments and
     * every click path; a missing key leaves it null and the first Glide call throws.
     */
    DadaDashboardFeedMix.DashboardList feedItem = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_from_nusic_entley);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        backImage = findViewById(R.id.imgBack);
        videoIcon = findViewById(R.id.imgVideoIcon);
        userImage =findViewById(R.id.imgUser);
        nextImage =findViewById(R.id.imgnext);
        createVideoText =findViewById(R.id.txtCreateVideo);
        musicText =findViewById(R.id.txtMusicText);
        userFullNameText =findViewById(R.id.txtUserFullName);
        // The selected state is what lets a TextView marquee scroll, so a long music title can
        // move.
        musicText.setSelected(true);

        viewPager = findViewById(R.id.viewpager);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedItem = (DadaDashboardFeedMix.DashboardList) bundle.getSerializable("model");
        } else {
            finish();
            return;
        }

        prefs = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        loggedUserId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        // The same drawable serves as placeholder, error and fallback image, the last covering a
        // null URL.
        Glide.with(this).load(feedItem.getImage()).placeholder(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).error(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).fallback(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).into(videoIcon);
        Glide.with(this).load(feedItem.getUserProfileImg()).placeholder(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).error(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).fallback(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese).into(userImage);


        musicText.setText(feedItem.getMusic_title());
        userFullNameText.setText(feedItem.getUserName());


        loadFragments(viewPager);






        backImage.setOnClickListener(this);
        createVideoText.setOnClickListener(this);
        userFullNameText.setOnClickListener(this);
        nextImage.setOnClickListener(this);


    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View view) {

        boolean loggedIn = Utils.checkUserLoginOrNot(loggedUserId);


        switch (view.getId()) {
            case R.id.imgBack:

                onBackPressed();

                break;


            case R.id.txtCreateVideo:

                // As in the other branches, the download runs when checkUserLoginOrNot returns
                // false; otherwise the sign-up screen opens.
                if (!loggedIn) {


                    String url = feedItem.getMusic_url();

                    try {


                        // One-element arrays let the anonymous progress listener update these
                        // values, since captured locals must be effectively final.
                        final int[] prevProgress = {0};
                        final int[] currentProgress = {0};

                        // Characters in the allowed set, including "/", ":" and "%", are kept, so
                        // the URL structure and existing escapes survive; a space still becomes
                        // %20.
                        String new_url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");


                        final Dialog progressDialog = new Dialog(this);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.dialog_alert_pregress_eonardo_cockatoo);
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        DonutProgress donutProgress = progressDialog.findViewById(R.id.donut_progress);

                        progressDialog.show();

                        // Download id 1 toggles between pause and resume when a download is already in progress.
                        if (Status.RUNNING == PRDownloader.getStatus(1)) {
                            PRDownloader.pause(1);
                            return;
                        }

                        // Both checks use download id 1; when either matches, the method returns
                        // before a new download starts.
                        if (Status.PAUSED == PRDownloader.getStatus(1)) {
                            PRDownloader.resume(1);
                            return;
                        }


                        // The sound is saved under the fixed name SelectedAudio.aac in
                        // AppconstantFtg.app_folder; the recorder receives only the sound's name
                        // and id, not a path.
                        PRDownloader.download(new_url, AppconstantFtg.app_folder, "SelectedAudio.aac")
                                .build()
                                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume() {

                                    }
                                })
                                .setOnPauseListener(new OnPauseListener() {
                                    @Override
                                    public void onPause() {

                                    }
                                })
                                .setOnCancelListener(new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                        progressDialog.dismiss();

                                    }
                                })
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        // Integer percent from bytes: 512000 of 2048000 gives 25;
                                        // a totalBytes of 0 throws ArithmeticException in this
                                        // long division.
                                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                        currentProgress[0] = (int) progressPercent;
                                        // The donut is redrawn only when the whole-number percent
                                        // changes, not on every byte callback.
                                        if (currentProgress[0] != prevProgress[0]) {
                                            prevProgress[0] = currentProgress[0];
                                            donutProgress.setProgress(currentProgress[0]);
                                        }
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {

                                        progressDialog.dismiss();


                                        Intent intent = new Intent(ActivityVideoFromMusicIdConnorCommon.this, RecorderActivity.class);
                                        intent.putExtra("sound_name", feedItem.getMusic_title());
                                        // The music id is turned into a String, and orig_post_id
                                        // is always "0" from this screen.
                                        intent.putExtra("sound_id", "" + feedItem.getMusic_data_id());
                                        intent.putExtra("orig_post_id", "0");
                                        startActivity(intent);

                                        // Closing here means going back from the recorder skips
                                        // this screen.
                                        finish();

                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {

                                        progressDialog.dismiss();
                                        Utils.showToastShort("Try Again", ActivityVideoFromMusicIdConnorCommon.this);

                                    }
                                });

                    } catch (Exception e) {
                        // Any exception thrown while building the dialog or starting the download
                        // ends up in this toast.
                        Utils.showToastShort("No Viewer App Detect !", this);
                    }


                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }


                break;

            case R.id.txtUserFullName:
            case R.id.imgnext:

                if (!loggedIn) {


                    // Preloads a full ad with argument 1 before opening the profile, whose own
                    // counter decides when an ad is shown.
                    AppClassChinchilla.getAppInstance().loadFullAd(this, 1);

                    Intent intent = new Intent(ActivityVideoFromMusicIdConnorCommon.this, ActivityUserAddedPostJonathanCollie.class);
                    intent.putExtra("other_user_id", feedItem.getUserId());
                    startActivity(intent);


                } else {

                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));

                }


                break;


        }
    }


    /**
     * Builds a one-page adapter; unlike the profile screen, other_user_id here is the signed-in
     * user's id and music_id carries the feed item's music id.
     */
    private void loadFragments(ViewPager viewPager) {

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        if (postFragment == null) {

            postFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", 47247583);
            bundle.putString("other_user_id", loggedUserId);
            bundle.putInt("frag_pos", 0);
            bundle.putInt("music_id", feedItem.getMusic_data_id());
            postFragment.setArguments(bundle);

        }

        // This adapter has no addFragment, so the parallel lists are filled directly and must be
        // kept the same length by hand.
        pagerAdapter.fragments.add(postFragment);
        pagerAdapter.titles.add("post");

        this.viewPager.setCurrentItem(0);
        // With one page, a limit of 1 is the smallest ViewPager allows.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();


    }





    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Same page model as the profile screen's adapter, with its lists left package-visible so
     * loadFragments can fill them.
     */
    final class FragmentTabAdapter extends FragmentPagerAdapter {

        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        FragmentTabAdapter(@NonNull FragmentManager manager) {
            super(manager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns the default POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing
            // page.
            return super.getItemPosition(object);
        }

    }


    /**
     * Empty: post events sent to this activity are ignored.
     */
    @Override
    public void PostActionReciver(int pos, String type, boolean success, String msg) {

    }
}
