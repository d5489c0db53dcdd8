/*
 * Hosts the app's main screen: a four-page ViewPager driven by a custom bottom tab bar, plus the
 * entry point for making a post from a recorded video, an image slideshow or a gallery video.
 * onCreate reads the stored user id and other values from the "app_pref" preferences, builds the
 * pages, and routes tab clicks and page changes into selectTab, which restyles the tab icons.
 * currentPage tracks the visible page and steers the back button and the dashboard tab. The
 * add-post dialog stores a choice in mediaType and then asks for permissions through a shared
 * listener that branches on that field. A gallery video goes through onActivityResult, is
 * optionally trimmed to about 1 to 60 seconds on an AsyncTask, and then goes to compressVideo,
 * which hands the result to another screen and finishes this one.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppLoginDataOwenChimpanzee;
import belrera.mainfragments.FragmentAppMainDashBoardDylanChinchilla;
import belrera.mainfragments.FragmentSerachTabCotainerChristopherClumber;
import belrera.mainfragments.FragmentTab1HomeAndrewCoati;
import belrera.mainfragments.FragmentTab4UserProfileLincolnCockatoo;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.daasuu.gpuv.composer.GPUMp4Composer;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.extraactivities.DummySplashActivityChinese;

import custominterfaces.SnakeBarActionListnerTaf;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import java.util.LinkedList;
import java.util.List;

import matisseimage.Matisse;
import matisseimage.MimeType;
import matisseimage.engine.impl.GlideEngine;
import matisseimage.internal.entity.CaptureStrategy;

import overridclass.ViewPagerAdapter;

import recording.FileUtils;
import recording.Functions;
import recording.GallerySelectedVideo_A;
import recording.RecorderActivity;

import welvanor.activities.StatusImageSelectionIsabella;

/**
 * Serves as the click listener for the five tab containers and as the listener for the
 * asynchronous security provider install. It also implements SnakeBarActionListnerTaf, whose only
 * method has an empty body.
 */
public class MainActivityAdrianCottontop extends AppCompatActivity implements View.OnClickListener, ProviderInstaller.ProviderInstallListener, SnakeBarActionListnerTaf {
    /**
     * Set in onActivityResult when a result with request code 35 arrives. onPostResume then
     * retries the provider install once and clears the flag.
     */
    private boolean providerInstallPending;
    /**
     * Shared by all three add-post options. Its grant callback reads mediaType to choose which
     * screen to open, so mediaType must be set before each permission check. A denial does
     * nothing.
     */
    PermissionListener permissionListener;

    private SharedPreferences preferences;
    /**
     * Assigned near the end of onCreate and created on demand in the permission grant callback.
     * Three of them sit under the external storage root; appFolder comes from
     * AppconstantFtg.app_folder.
     */
    private File snakuFolder, tempFolder, savedFolder, appFolder;

    /**
     * Points at this activity itself and is assigned in onCreate.
     */
    private SnakeBarActionListnerTaf snackBarListener;

    /**
     * selectTab hides the four tab views on every call. It also swaps the visibility of
     * viewBlackBg and viewBlackImage depending on the page.
     */
    View viewBlackBg, viewBlackImage, dashboardView, searchView, notificationView, profileView;
    private FragmentTab1HomeAndrewCoati homeFragment;
    private FragmentAppMainDashBoardDylanChinchilla dashboardFragment;
    private FragmentSerachTabCotainerChristopherClumber searchFragment;
    private FragmentAppLoginDataOwenChimpanzee loginFragment;
    private FragmentTab4UserProfileLincolnCockatoo profileFragment;
    private ViewPager viewPager;
    /**
     * Holds four pages in a fixed order: home, dashboard, search container, and then either the
     * login or the profile fragment. The last of these is chosen once, in onCreate.
     */
    private ViewPagerAdapter pagerAdapter;
    private LinearLayout dashboardTab, notificationTab, addPostTab, searchTab, profileTab;
    private ImageView dashboardIcon, notificationIcon, addPostIcon, searchIcon, profileIcon;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 until then,
     * so the first press that reaches the exit check shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set to false when the exit toast is shown and to true just before the exit screen is
     * launched.
     */
    private boolean exitRequested = false;

    /**
     * Stored user id, or "x" when none is stored. It is read in onCreate and again in onResume,
     * and is passed to Utils.checkUserLoginOrNot before add-post actions.
     */
    String userId = "";
    private String accessToken = "";
    private String languageRegion = "";
    /**
     * These counts are read from preferences in onCreate and again in onResume. allowRateDialog
     * below is read only in onCreate.
     */
    private int earnGuideCount = 0, postGuideCount = 0;
    private int guideStep = 0;
    private boolean allowRateDialog = true;

    /**
     * The last add-post option chosen: "video", "slideshow" or "gallery". The grant callback
     * compares it case-insensitively, and any other value opens nothing.
     */
    String mediaType = "video";
    /**
     * Index of the visible ViewPager page. It starts at 0 to match the initial page and changes
     * only in onPageSelected.
     */
    private int currentPage = 0;

    /**
     * Builds the screen in this order: views, stored values, pages and adapter, listeners, the
     * permission callback, folder paths, and finally an asynchronous security provider install.
     * The install's outcome arrives in onProviderInstalled or onProviderInstallFailed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the open and close animations while this activity appears.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main_status_user_user_eonardo_coati);
        // Keeps the device screen on while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewBlackBg = findViewById(R.id.viewBalckBg);
        viewBlackImage = findViewById(R.id.viewBalckImage);
        dashboardView = findViewById(R.id.viewMainDashBoard);
        searchView = findViewById(R.id.viewSearchData);
        notificationView = findViewById(R.id.viewNotification);
        profileView = findViewById(R.id.viewUserProfile);

        viewPager = findViewById(R.id.viewPager);
        dashboardTab = findViewById(R.id.linearMainDashBoard);
        notificationTab = findViewById(R.id.lienarNotification);
        addPostTab = findViewById(R.id.linearUserAddPost);
        searchTab = findViewById(R.id.linearSearchData);
        profileTab = findViewById(R.id.linearUserProfile);

        dashboardIcon = findViewById(R.id.imgMainDashBoard);
        searchIcon = findViewById(R.id.imgSearchData);
        notificationIcon = findViewById(R.id.imgNotification);
        addPostIcon = findViewById(R.id.imgUserAddPost);
        profileIcon = findViewById(R.id.imgUserProfile);

        // Everything read here except allowRateDialog is read again in onResume, so values written
        // by other screens reach this activity when it resumes.
        preferences = getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        accessToken = preferences.getString("extra_access_token", "x");
        languageRegion = preferences.getString("extra_lng_regional", "");
        earnGuideCount = preferences.getInt("extra_earn_guide", 0);
        postGuideCount = preferences.getInt("extra_post_guide", 0);
        allowRateDialog = preferences.getBoolean("extra_allow_rate_dialog", true);

        // The activity registers itself as its own snack bar listener.
        snackBarListener = MainActivityAdrianCottontop.this;

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);

        // Each onCreate runs on a new activity instance whose fragment fields are still null, so
        // these checks create new fragments here.
        if (homeFragment == null) {
            homeFragment = new FragmentTab1HomeAndrewCoati();
            Bundle args = new Bundle();
            homeFragment.setArguments(args);
        }
        if (dashboardFragment == null) {
            dashboardFragment = new FragmentAppMainDashBoardDylanChinchilla();
            Bundle args = new Bundle();
            args.putInt("is_home", 1);
            args.putInt("is_dashboard", 1);
            args.putInt("frag_pos", 1);
            args.putInt("cat_id", 3565372);
            args.putString("other_user_id", "");
            dashboardFragment.setArguments(args);
        }
        if (searchFragment == null) {
            searchFragment = new FragmentSerachTabCotainerChristopherClumber();
        }
        // This order fixes the page indices used by selectTab, onClick and onBackPressed: 0 home,
        // 1 dashboard, 2 search container, 3 login or profile.
        pagerAdapter.addFragment(homeFragment, "1");
        pagerAdapter.addFragment(dashboardFragment, "2");
        pagerAdapter.addFragment(searchFragment, "3");
        // A stored id of "x", which is the default when none is saved, puts the login fragment on
        // page 3; otherwise the profile fragment goes there. This method is the only place the
        // choice is made, and onResume does not revisit it, so only a new onCreate changes page 3.
        if (userId.equalsIgnoreCase("x")) {
            if (loginFragment == null) {
                loginFragment = new FragmentAppLoginDataOwenChimpanzee();
            }
            pagerAdapter.addFragment(loginFragment, "4");
        } else {
            if (profileFragment == null) {
                profileFragment = new FragmentTab4UserProfileLincolnCockatoo();
            }
            pagerAdapter.addFragment(profileFragment, "4");
        }

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 covers every other page from any position. All four
        // fragments therefore stay alive while the user swipes or jumps between tabs.
        viewPager.setOffscreenPageLimit(3);

        // Styles the tab bar for page 0 before any page change is reported.
        selectTab(0);

        // Both swipes and setCurrentItem calls reach onPageSelected, which keeps currentPage and
        // the tab styling in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // All five tab containers share onClick, which dispatches on the view id.
        dashboardTab.setOnClickListener(MainActivityAdrianCottontop.this);
        notificationTab.setOnClickListener(MainActivityAdrianCottontop.this);
        addPostTab.setOnClickListener(MainActivityAdrianCottontop.this);
        searchTab.setOnClickListener(MainActivityAdrianCottontop.this);
        profileTab.setOnClickListener(MainActivityAdrianCottontop.this);

        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Folder creation and the next screen run on the UI thread, whatever thread
                // delivers the grant.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each folder is created only if it is missing, and only after the
                        // permissions have been granted.
                        if (!snakuFolder.exists()) {
                            snakuFolder.mkdirs();
                        }
                        if (!tempFolder.exists()) {
                            tempFolder.mkdirs();
                        }
                        if (!savedFolder.exists()) {
                            savedFolder.mkdirs();
                        }
                        if (!appFolder.exists()) {
                            appFolder.mkdirs();
                        }
                        // The video option opens the recorder with orig_post_id "0" and request
                        // code 8115. This activity's onActivityResult has no branch for 8115, so
                        // that result is only forwarded to the login fragment when it exists.
                        if (mediaType.equalsIgnoreCase("video")) {
                            Intent intent = new Intent(MainActivityAdrianCottontop.this, RecorderActivity.class);
                            intent.putExtra("orig_post_id", "0");
                            startActivityForResult(intent, 8115);
                        } else if (mediaType.equalsIgnoreCase("slideshow")) {
                            AppClassChinchilla.getInstance().getFolderList();
                            Intent intent = new Intent(MainActivityAdrianCottontop.this, StatusImageSelectionIsabella.class);
                            startActivity(intent);
                        } else if (mediaType.equalsIgnoreCase("gallery")) {
                            Matisse.from(MainActivityAdrianCottontop.this)
                                    .choose(MimeType.ofVideo())
                                    .countable(false)
                                    .captureStrategy(new CaptureStrategy(false, getPackageName() + ".provider"))
                                    .maxSelectable(1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Group)
                                    .showSingleMediaType(true)
                                    .imageEngine(new GlideEngine())
                                    .forResult(AppconstantFtg.Pick_video_from_gallery);
                        }
                    }
                });


            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };

        // These paths are set after the listener above is built. That works because the listener
        // reads them only when a permission check, started from a click after onCreate, is
        // granted.
        snakuFolder = new File(Environment.getExternalStorageDirectory(), "snaku");
        tempFolder = new File(Environment.getExternalStorageDirectory(), "snaku/.vidtmp");
        savedFolder = new File(Environment.getExternalStorageDirectory(), "snaku/saved");
        appFolder = new File(AppconstantFtg.app_folder);

        // Runs asynchronously; onProviderInstalled or onProviderInstallFailed receives the
        // outcome.
        ProviderInstaller.installIfNeededAsync(this, this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {

        // Back handling follows a fixed order: pop fragment entries first, then return to the
        // first page, then let the home fragment step back from a nonzero INT_SUB_FRAG_POS, and
        // only then apply the exit check.
        FragmentManager frgManager = getSupportFragmentManager();
        // Any fragment back stack entry is popped first, and each press pops only one entry.
        int backStackEntryCount = frgManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            frgManager.popBackStack();
            return;
        }
        // A page other than 0 is scrolled back to page 0 with animation. The isFinishing check
        // skips this while the activity is closing.
        if (currentPage != 0 && viewPager != null && !isFinishing()) {
            viewPager.setCurrentItem(0, true);
            return;
        }
        // homeFragment is assigned in onCreate and never cleared, so it is set whenever this
        // branch runs.
        if (currentPage == 0 && AppconstantFtg.INT_SUB_FRAG_POS != 0 && viewPager != null && !isFinishing()) {
            homeFragment.passCallBackForFirst();
            return;
        }
        // Exit needs two presses no more than 2000 ms apart. A press at 10000 ms shows the toast
        // and stores 10000. A second press at 11500 ms (difference 1500) goes on to exit, while
        // one at 12500 ms (difference 2500) shows the toast again and restarts the window.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Utils.showToastShort("Press again to exit", this);
            this.lastBackPressTime = System.currentTimeMillis();
            this.exitRequested = false;
            return;
        }
        exitRequested = true;
        Intent intent = new Intent(this, DummySplashActivityChinese.class);
        intent.putExtra("Exitme", true);
        // The clear-task flags remove this task's activities and start DummySplashActivityChinese
        // in a fresh task with Exitme set to true. overridePendingTransition(0, 0) turns off the
        // transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Reloads the stored values so that a login or logout done in another screen reaches the
     * add-post checks. The page 3 fragment is not rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            userId = preferences.getString("extra_user_id", "x");
            accessToken = preferences.getString("extra_access_token", "x");
            languageRegion = preferences.getString("extra_lng_regional", "");
            earnGuideCount = preferences.getInt("extra_earn_guide", 0);
            postGuideCount = preferences.getInt("extra_post_guide", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only errors that Google Play services marks as resolvable show its error dialog; other
     * errors are ignored. The dialog uses request code 35, so its result sets
     * providerInstallPending in onActivityResult. Cancelling the dialog does nothing.
     */
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    35,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Starts the retry once the activity has fully resumed after the resolution result came
        // back.
        if (providerInstallPending) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        // The flag is cleared whether or not a retry ran, so each resolution result causes at most
        // one retry.
        providerInstallPending = false;
    }

    /**
     * Has an empty body, so a successful install changes nothing on this screen.
     */
    public void onProviderInstalled() {
    }

    /**
     * Handles the five tab containers. The dashboard tab goes to page 0, search to page 1,
     * notification to page 2 and profile to page 3. The add-post tab opens a dialog and does not
     * change the page.
     */
    @Override
    public void onClick(View v) {
        Utils.checkUserLoginOrNot(userId);
        switch (v.getId()) {
            // The notification tab goes to page 2, which holds the search container fragment.
            // selectTab runs now and again when onPageSelected fires.
            case R.id.lienarNotification:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.linearMainDashBoard:
                selectTab(0);
                // From another page, the dashboard tab scrolls back to page 0. On page 0 with a
                // nonzero AppconstantFtg.INT_SUB_FRAG_POS, it lets the home fragment step back
                // instead, matching onBackPressed.
                if (currentPage != 0) {
                    if (viewPager != null && !isFinishing()) {
                        viewPager.setCurrentItem(0, true);
                    }
                } else if ((currentPage == 0) && (AppconstantFtg.INT_SUB_FRAG_POS != 0)) {
                    if (viewPager != null && !isFinishing()) {
                        homeFragment.passCallBackForFirst();
                    }
                }
                break;
            // The search tab goes to page 1, which holds the dashboard fragment.
            case R.id.linearSearchData:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            // The profile tab goes to page 3, which holds the login or profile fragment chosen in
            // onCreate.
            case R.id.linearUserProfile:
                selectTab(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.linearUserAddPost:
                try {
                    // Any exception while building or showing the dialog is printed and leaves the
                    // screen unchanged.
                    final BottomSheetDialog addPostDialog = new BottomSheetDialog(MainActivityAdrianCottontop.this, R.style.MyBottomSheetDialogTheme);
                    addPostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPostDialog.setContentView(R.layout.dialog_help_bottom_shet_brooklyn_ameson);
                    addPostDialog.setCanceledOnTouchOutside(true);
                    addPostDialog.setCancelable(true);

                    TextView txtCreateVideo, txtImageSlideShow, txtGallery;

                    txtCreateVideo = addPostDialog.findViewById(R.id.txtCreateVideo);
                    txtImageSlideShow = addPostDialog.findViewById(R.id.txtPhotoVideo);
                    txtGallery = addPostDialog.findViewById(R.id.txtGallery);

                    // Captured once, when the dialog is built. When it is false, an option goes on
                    // to the permission check; when it is true, the option opens
                    // NewLoginSignUpStatusVideoAsherCougar instead.
                    final boolean isLoggedIn = Utils.checkUserLoginOrNot(userId);
                    txtCreateVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLoggedIn) {
                                // mediaType is set before check() because the shared permission
                                // listener reads it only when the grant arrives.
                                mediaType = "video";
                                // Checked again with the current userId. Permissions are requested
                                // only if this call also returns false.
                                if (!Utils.checkUserLoginOrNot(userId)) {
                                    TedPermission.with(MainActivityAdrianCottontop.this)
                                            .setPermissionListener(permissionListener)
                                            .setRationaleTitle("Storage access permission !")
                                            .setRationaleMessage("This permission will help to store images and photos in device gallery on phone storage and sd card.")
                                            .setDeniedTitle("Permission denied ??")
                                            .setDeniedMessage(
                                                    "If you denied storage access permission you will not be store and get images and files required for app to function.")
                                            .setGotoSettingButtonText("Setting")
                                            .setPermissions(
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.RECORD_AUDIO)
                                            .check();
                                }
                            } else {
                                Intent signIntent = new Intent(MainActivityAdrianCottontop.this, NewLoginSignUpStatusVideoAsherCougar.class);
                                startActivity(signIntent);
                            }
                            // The dialog is cancelled after either branch, so each option closes
                            // it.
                            addPostDialog.cancel();
                        }
                    });
                    // Same flow as the video option, with mediaType set to "slideshow".
                    txtImageSlideShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLoggedIn) {
                                mediaType = "slideshow";
                                if (!Utils.checkUserLoginOrNot(userId)) {
                                    TedPermission.with(MainActivityAdrianCottontop.this)
                                            .setPermissionListener(permissionListener)
                                            .setRationaleTitle("Storage access permission !")
                                            .setRationaleMessage("This permission will help to store images and photos in device gallery on phone storage and sd card.")
                                            .setDeniedTitle("Permission denied ??")
                                            .setDeniedMessage(
                                                    "If you denied storage access permission you will not be store and get images and files required for app to function.")
                                            .setGotoSettingButtonText("Setting")
                                            .setPermissions(
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.RECORD_AUDIO)
                                            .check();
                                }
                            } else {
                                Intent signIntent = new Intent(MainActivityAdrianCottontop.this, NewLoginSignUpStatusVideoAsherCougar.class);
                                startActivity(signIntent);
                            }
                            addPostDialog.cancel();
                        }
                    });
                    // Same flow again, with mediaType set to "gallery". This path ends in the
                    // Matisse picker and then onActivityResult.
                    txtGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLoggedIn) {
                                mediaType = "gallery";
                                if (!Utils.checkUserLoginOrNot(userId)) {
                                    TedPermission.with(MainActivityAdrianCottontop.this)
                                            .setPermissionListener(permissionListener)
                                            .setRationaleTitle("Storage access permission !")
                                            .setRationaleMessage("This permission will help to store images and photos in device gallery on phone storage and sd card.")
                                            .setDeniedTitle("Permission denied ??")
                                            .setDeniedMessage(
                                                    "If you denied storage access permission you will not be store and get images and files required for app to function.")
                                            .setGotoSettingButtonText("Setting")
                                            .setPermissions(
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.RECORD_AUDIO)
                                            .check();
                                }
                            } else {
                                Intent signIntent = new Intent(MainActivityAdrianCottontop.this, NewLoginSignUpStatusVideoAsherCougar.class);
                                startActivity(signIntent);
                            }
                            addPostDialog.cancel();
                        }
                    });

                    addPostDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Has an empty body, so snack bar actions do nothing on this screen.
     */
    @Override
    public void SnakeBarClickAction(int type) {

    }

    /**
     * Forwards onPause to whichever of the home, search, dashboard and profile fragments exist.
     * The login fragment is not included.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (homeFragment != null) {
            homeFragment.onPause();
        }
        if (searchFragment != null) {
            searchFragment.onPause();
        }
        if (dashboardFragment != null) {
            dashboardFragment.onPause();
        }
        if (profileFragment != null) {
            profileFragment.onPause();
        }
    }

    /**
     * Restyles the tab bar for a page index. The icon for that page gets 14 padding and its own
     * drawable, the other three get tabSize padding and their plain drawables, and viewBlackBg or
     * viewBlackImage is shown. The add-post icon is never changed here.
     */
    private void selectTab(int position) {

        // 6.0F goes through Utils.convertPixelToDp and is truncated to int for the padding of
        // unselected icons, while the selected icon gets a plain 14.
        int tabSize = (int) Utils.convertPixelToDp(MainActivityAdrianCottontop.this, 6.0F);

        // All four indicator views are hidden first and none of them is shown again here. A
        // position outside 0 to 3 leaves the icons unchanged.
        dashboardView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        notificationView.setVisibility(View.GONE);
        profileView.setVisibility(View.GONE);

        if (position == 0) {
            dashboardIcon.setPadding(14, 14, 14, 14);
            searchIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            notificationIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            profileIcon.setPadding(tabSize, tabSize, tabSize, tabSize);

            dashboardIcon.setImageResource(R.drawable.img_new_black_home_chinchilla);
            searchIcon.setImageResource(R.drawable.img_new_black_trending_data_icon_raxton_chinese);
            notificationIcon.setImageResource(R.drawable.img_new_black_category_app_bg_randon_chinook);
            profileIcon.setImageResource(R.drawable.img_new_black_user_sutom_image_randon_chipmunk);

            // Pages 0 and 1 show viewBlackImage and hide viewBlackBg; pages 2 and 3 do the
            // reverse.
            viewBlackBg.setVisibility(View.GONE);
            viewBlackImage.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            dashboardIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            searchIcon.setPadding(14, 14, 14, 14);
            notificationIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            profileIcon.setPadding(tabSize, tabSize, tabSize, tabSize);

            dashboardIcon.setImageResource(R.drawable.img_new_black_home_latest_icon_eclan_chimpanzee);
            searchIcon.setImageResource(R.drawable.img_new_black_trending_data_icon_selected_amian_chinook);
            notificationIcon.setImageResource(R.drawable.img_new_black_category_app_bg_randon_chinook);
            profileIcon.setImageResource(R.drawable.img_new_black_user_sutom_image_randon_chipmunk);

            viewBlackBg.setVisibility(View.GONE);
            viewBlackImage.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            dashboardIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            searchIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            notificationIcon.setPadding(14, 14, 14, 14);
            profileIcon.setPadding(tabSize, tabSize, tabSize, tabSize);

            dashboardIcon.setImageResource(R.drawable.img_new_black_home_latest_icon_eclan_chimpanzee);
            searchIcon.setImageResource(R.drawable.img_new_black_trending_data_icon_raxton_chinese);
            notificationIcon.setImageResource(R.drawable.img_new_black_category_chipmunk);
            profileIcon.setImageResource(R.drawable.img_new_black_user_sutom_image_randon_chipmunk);

            viewBlackBg.setVisibility(View.VISIBLE);
            viewBlackImage.setVisibility(View.GONE);
        } else if (position == 3) {
            dashboardIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            searchIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            notificationIcon.setPadding(tabSize, tabSize, tabSize, tabSize);
            profileIcon.setPadding(14, 14, 14, 14);

            dashboardIcon.setImageResource(R.drawable.img_new_black_home_latest_icon_eclan_chimpanzee);
            searchIcon.setImageResource(R.drawable.img_new_black_trending_data_icon_raxton_chinese);
            notificationIcon.setImageResource(R.drawable.img_new_black_category_app_bg_randon_chinook);
            profileIcon.setImageResource(R.drawable.img_new_black_user_sutom_image_selected_ole_chimpanzee);

            viewBlackBg.setVisibility(View.VISIBLE);
            viewBlackImage.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the base context with ViewPumpContextWrapper so that this activity's view inflation
     * passes through ViewPump.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Every result is first forwarded to the login fragment when it exists, whatever its request
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Code 35 is the request code given to the Play services error dialog in
        // onProviderInstallFailed.
        if (requestCode == 35) {
            providerInstallPending = true;
        }

        if (resultCode == RESULT_OK && requestCode == AppconstantFtg.Pick_video_from_gallery) {
            List<Uri> fileList = Matisse.obtainResult(data);
            // The picker was limited to one selection, so only the first URI is used. An empty
            // list does nothing.
            if (fileList.size() > 0) {
                Uri videoUri = fileList.get(0);
                if (videoUri != null) {
                    try {
                        // Exceptions from resolving the file or starting the work are printed and
                        // nothing else happens.
                        final File gallery_file = FileUtils.getFileFromUri(this, videoUri);
                        // Duration is in milliseconds. A failed read returns 0, which sends the
                        // clip down the direct compress path.
                        long selectedVideoDuration = getVideoDuration(videoUri);
                        // A 45000 ms clip is compressed as it is. A 90000 ms clip is first trimmed
                        // into gallery_trimed_video on a background task and then compressed from
                        // that file.
                        if (selectedVideoDuration < 60000L) {
                            compressVideo(gallery_file.getAbsolutePath(), AppconstantFtg.gallery_resize_video);
                        } else {
                            // Longer videos are cut down before compressing
                            try {
                                final File trim_file = new File(AppconstantFtg.gallery_trimed_video);
                                // onPreExecute and onPostExecute run on the UI thread and
                                // doInBackground on a worker thread. The indeterminate loader is
                                // therefore shown before trimming starts and hidden before
                                // compressVideo shows its determinate loader.
                                new AsyncTask<String, String, String>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        Functions.Show_indeterminent_loader(MainActivityAdrianCottontop.this, true, true);
                                    }

                                    @Override
                                    protected String doInBackground(String... params) {
                                        return trimVideo();
                                    }

                                    @Override
                                    protected void onPostExecute(String result) {
                                        // Only the exception path returns "error". Any other
                                        // string is treated as success.
                                        if (result.equals("error")) {
                                            Functions.cancel_indeterminent_loader();
                                            Toast.makeText(MainActivityAdrianCottontop.this, "Try Again", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Functions.cancel_indeterminent_loader();
                                            compressVideo(AppconstantFtg.gallery_trimed_video, AppconstantFtg.gallery_resize_video);
                                        }
                                    }

                                    private String trimVideo() {
                                        try {
                                            // Start and end of the kept part, in seconds
                                            double startTime = 1000 / 1000;
                                            double endTime = 60000 / 1000;

                                            // The source file is parsed with mp4parser. Its tracks
                                            // are kept aside and the movie's track list is
                                            // emptied, so only the cropped versions are added back
                                            // below.
                                            FileDataSourceImpl fileDataSource = new FileDataSourceImpl(gallery_file);
                                            Movie video = MovieCreator.build(fileDataSource);
                                            List<Track> tracks = video.getTracks();
                                            video.setTracks(new LinkedList<Track>());
                                            boolean timeCorrected = false;

                                            // Start and end are snapped to sync samples once,
                                            // using the first track that has sync samples, so
                                            // every track is cut at the same corrected times. A
                                            // second track with sync samples throws a
                                            // RuntimeException, which the handler below turns into
                                            // "error" like an IOException.
                                            for (Track track : tracks) {
                                                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                                                    if (timeCorrected) {
                                                        throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                                                    }
                                                    // The start goes in with false and the end with
                                                    // true. The returned times replace both values for
                                                    // every track, including tracks without sync
                                                    // samples.
                                                    startTime = Functions.correctTimeToSyncSample(track, startTime, false);
                                                    endTime = Functions.correctTimeToSyncSample(track, endTime, true);
                                                    timeCorrected = true;
                                                }
                                            }

                                            // Each track is cropped with the same start and end
                                            // times.
                                            for (Track track : tracks) {
                                                long currentSample = 0;
                                                double currentTime = 0;
                                                long startSample = -1;
                                                long endSample = -1;

                                                // Walks the samples, summing their durations in
                                                // seconds (each duration divided by the track
                                                // timescale). startSample ends as the last index
                                                // starting at or before startTime, and endSample as
                                                // the last index starting at or before endTime. With
                                                // 0.5 s samples, start 1.0 and end 60.0, startSample
                                                // is 2, endSample is 120 and the loop breaks at
                                                // index 121. A track shorter than endTime ends at
                                                // its last index.
                                                for (int i = 0; i < track.getSampleDurations().length; i++) {
                                                    if (currentTime <= startTime) {
                                                        startSample = currentSample;
                                                    }
                                                    if (currentTime <= endTime) {
                                                        currentTime += (double) track.getSampleDurations()[i] / (double) track.getTrackMetaData().getTimescale();
                                                        endSample = currentSample;
                                                    } else {
                                                        break;
                                                    }
                                                    currentSample++;
                                                }
                                                // CroppedTrack receives the original track and the
                                                // two indices exactly as computed.
                                                video.addTrack(new CroppedTrack(track, startSample, endSample));
                                            }

                                            // Builds the whole output MP4 structure in memory from
                                            // the cropped tracks before any file is written.
                                            Container out = new DefaultMp4Builder().build(video);

                                            // The movie header box at moov/mvhd is given a 180
                                            // degree rotation matrix before writing.
                                            MovieHeaderBox mvhd_box = Path.getPath(out, "moov/mvhd");
                                            mvhd_box.setMatrix(Matrix.ROTATE_180);

                                            if (!trim_file.exists()) {
                                                trim_file.createNewFile();
                                            }
                                            // The finally block closes the channel, the stream and
                                            // the source even when writing throws. The exception
                                            // still reaches the catch below and yields "error".
                                            FileOutputStream fos = new FileOutputStream(trim_file);
                                            WritableByteChannel outChannel = fos.getChannel();
                                            try {
                                                out.writeContainer(outChannel);
                                            } finally {
                                                outChannel.close();
                                                fos.close();
                                                fileDataSource.close();
                                            }

                                            fileDataSource.close();

                                            return "Ok";

                                        } catch (IOException | RuntimeException e) {
                                            e.printStackTrace();
                                            return "error";
                                        }
                                    }
                                }.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the duration metadata in milliseconds through MediaMetadataRetriever. Any failure
     * returns 0, including missing metadata, which makes parseInt throw.
     */
    private long getVideoDuration(Uri outputFileUri) {
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, outputFileUri);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0L;
        }
        return duration;
    }

    /**
     * Re-encodes input_path into output_path at 720 by 1280 with a video bitrate of 3686400, which
     * equals 720 × 1280 × 4. A determinate loader is shown first and updated from onProgress;
     * completion and failure are handled on the UI thread.
     */
    final void compressVideo(String input_path, String output_path) {
        Functions.Show_determinent_loader(MainActivityAdrianCottontop.this, false, false);
        GPUMp4Composer mp4Composer = new GPUMp4Composer(input_path, output_path)
                .size(720, 1280)
                .videoBitrate(3686400)
                .listener(new GPUMp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        // Progress is turned into a whole percent, so 0.427 becomes 42 after
                        // truncation.
                        Functions.Show_loading_progress((int) (progress * 100));
                    }

                    @Override
                    public void onCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Functions.cancel_determinent_loader();
                                Intent intent = new Intent(MainActivityAdrianCottontop.this, GallerySelectedVideo_A.class);
                                // The next screen always receives
                                // AppconstantFtg.gallery_resize_video rather than output_path;
                                // both callers in this class pass that same constant as
                                // output_path.
                                intent.putExtra("video_path", AppconstantFtg.gallery_resize_video);
                                startActivity(intent);
                                // This activity finishes after handing off, so leaving the next
                                // screen does not return to this instance.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onCanceled() {

                    }

                    // Hides the loader and shows "Try Again" on the UI thread. Any exception
                    // raised while doing so is swallowed.
                    @Override
                    public void onFailed(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Functions.cancel_determinent_loader();
                                    Toast.makeText(MainActivityAdrianCottontop.this, "Try Again", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                })
                .start();
    }

    /**
     * Forwards the given values unchanged to the profile fragment. profileFragment is assigned
     * only in onCreate, and only when the stored user id was not "x".
     */
    public void  PassDataToDasBoard(String path, String name, String pro_pic,Integer userid, Integer like,Integer do_like,Integer is_follow,String desc,Integer earn_count,Integer comt_count,Integer shar_count,Integer is_fav){

        profileFragment.PassDataToUserFrag(path,name, pro_pic, userid, like,do_like,is_follow,desc,earn_count,comt_count,shar_count,is_fav);

    }

}
