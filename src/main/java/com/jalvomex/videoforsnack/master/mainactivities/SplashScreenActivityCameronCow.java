/*
 * Launch screen that reads the stored user id, token and app-opened flag, pulses the logo, checks
 * connectivity, then asks the server for app settings and routes by the returned msgcode. Code 1
 * stores premium and ad settings and leads to maintenance, update or the main activity, while
 * other codes open maintenance, log out, restart this screen with cleared prefs or show an access
 * screen. For returning users an interstitial ad loads in parallel, and the main activity opens
 * either when that ad is closed, straight away when the ad is skipped, or when a poll gives up
 * after about 6 seconds. The fields handler, adRunnable, startTime, interstitialAd and adShown are
 * shared by onCreate, handleAppInfo and onDestroy.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import galneno.otherpojo.DadaSplashModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityAppMaintenanceChimpanzee;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityAppUpdateChinchilla;
import com.jalvomex.videoforsnack.master.utilactivities.ActivityTotalAppAccessChinese;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener so the OK text on the no-internet card can retry the network
 * check.
 */
public class SplashScreenActivityCameronCow extends AppCompatActivity implements View.OnClickListener {

    ImageView logoView;
    private Call<DadaSplashModel> splashCall;
    private SharedPreferences prefs;
    private CardView noInternetCard;
    private TextView okText,messageText;
    /**
     * A missing pref reads as "x"; when appOpenedFlag is "x" the app counts as never opened, and
     * the splash ad is skipped.
     */
    private String userId = "";
    private String accessToken = "";
    private String appOpenedFlag = "";
    /**
     * Set by a failed ad load, by a server showSplash of 0, or on first launch; handleAppInfo then
     * opens the main activity without waiting for the ad.
     */
    private boolean adSkipped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent carrying EXIT=true only finishes this activity, returning before any prefs, ad
        // or network work.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        appOpenedFlag = prefs.getString("extra_user_app_opned", "x");

        setContentView(R.layout.activity_spash_screen_take_profile_data_layout_avin_chow);

        logoView = findViewById(R.id.imgLogo);
        noInternetCard = findViewById(R.id.cardNoInternet);
        okText = findViewById(R.id.txtOk);
        messageText = findViewById(R.id.txtText);

        // Ad setup runs only for returning users; on first launch interstitialAd stays null,
        // startTime stays 0, and handleAppInfo skips the ad anyway.
        if (!appOpenedFlag.equalsIgnoreCase("x")) {

            // Base time for the 6 second limit in the ad poll, measured from here rather than from
            // when polling starts.
            startTime = System.currentTimeMillis();
            MobileAds.initialize(this);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interst_id_admob_splash_ad));

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Only sets the flag; if handleAppInfo is already polling, the poll still ends
                    // through its timeout, not through this flag.
                    adSkipped = true;
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is the only path from a shown interstitial to the main
                    // activity.
                    openMainActivity();
                }

                @Override
                public void onAdLeftApplication() {
                    //nothing
                }

                @Override
                public void onAdOpened() {
                    //nothing
                }

                @Override
                public void onAdLoaded() {
                    //nothing
                }

                @Override
                public void onAdClicked() {
                    //nothing
                }

            });

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.admb_test_device_id)).build();
            interstitialAd.loadAd(adRequest);
        }

        // The two 600 ms fades start each other from their end listeners, so the logo keeps
        // pulsing between 20% and full opacity while this screen is shown.
        final AlphaAnimation animationStart = new AlphaAnimation((float) 0.2, 1);
        animationStart.setDuration (600);

        final AlphaAnimation animationEnd = new AlphaAnimation (1, (float) 0.2);
        animationEnd.setDuration (600);

        animationStart.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                logoView.startAnimation(animationEnd);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });

        animationEnd.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                logoView.startAnimation(animationStart);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });

        logoView.startAnimation(animationStart);

        // Resets these static counters on every start of this screen.
        AppClassChinchilla.globalAdCount = 0;
        AppClassChinchilla.openActCount = 1;
        AppconstantFtg.FOLLOW_ADS_COUNT = 0;
        AppconstantFtg.DOWNLOAD_ADS_COUNT = 0;
        AppconstantFtg.WHTASP_ADS_COUNT = 0;
        AppconstantFtg.OPEN_PROFILE_COUNT = 0;
        AppconstantFtg.OPEN_MUSIC_COUNT = 0;

        checkNetwork();

        okText.setOnClickListener(this);
    }

    private void checkNetwork()
    {
        // Without a connection the card with the OK text is shown; onClick hides it and calls this
        // again, so the user can retry any number of times.
        if (Utils.isNetworkAvailable(this))
            loadSplashData();
        else{

            messageText.setText("No Internet Connection");
            noInternetCard.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadSplashData() {

        // The header is computed from the id and token joined together; with nothing stored, both
        // are the default "x".
        String header = Utils.findheader(userId+accessToken);

        splashCall = APIclientData.getClient().create(AppApis.class).SplashAPI(header,userId,accessToken);

        splashCall.enqueue(new Callback<DadaSplashModel>() {
            @Override
            public void onResponse(Call<DadaSplashModel> call, Response<DadaSplashModel> response) {
                try
                {

                    if (response.isSuccessful()) {

                        // 1 applies settings, 0 opens maintenance, 99 logs out, 100 clears prefs
                        // and restarts this screen, and 101 and 102 open the access screen with
                        // different headers; any other code leaves this screen as it is.
                        if (response.body().getMsgcode() == 1) {

                            /////////////Set Data to the Prefs ///////////////////
                            handleAppInfo(response.body());
                        }
                        else if (response.body().getMsgcode() == 0)

                            showMaintenanceScreen();

                        else if (response.body().getMsgcode() == 99)

                            Utils.UserPrefLogout(getApplicationContext());

                        else if (response.body().getMsgcode() == 100) {

                            Utils.showToastShort(response.body().getMessage(),
                                    SplashScreenActivityCameronCow.this);

                            // Clearing prefs removes the stored id, token and opened flag, so the
                            // restarted splash behaves as a first launch.
                            prefs.edit().clear().apply();

                            finish();

                            // NEW_TASK with CLEAR_TASK drops the whole back stack, so the restart
                            // begins a fresh task.
                            Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, SplashScreenActivityCameronCow.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mIntent);
                        }
                        else if (response.body().getMsgcode() == 101) {

                            Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, ActivityTotalAppAccessChinese.class);
                            mIntent.putExtra("header","App Access Denied");
                            mIntent.putExtra("msg",response.body().getMessage());
                            startActivity(mIntent);

                        }
                        else if (response.body().getMsgcode() == 102) {

                            // Same screen as code 101; only the header text differs.
                            Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, ActivityTotalAppAccessChinese.class);
                            mIntent.putExtra("header","Account temporary disable");
                            mIntent.putExtra("msg",response.body().getMessage());
                            startActivity(mIntent);

                        }

                    }
                    else
                        showMaintenanceScreen();

                } catch (Exception e) {
                    // A null body, an empty appInfo list or a failed version lookup in
                    // handleAppInfo all throw, and each ends here on the generic maintenance
                    // screen.
                    showMaintenanceScreen();
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<DadaSplashModel> call, Throwable t) {
                // Calls cancelled in onDestroy also arrive here; skipping them keeps a closed
                // screen from opening maintenance.
                if (!call.isCanceled()) {

                    t.printStackTrace();
                    showMaintenanceScreen();

                }
            }
        });

    }

    final void openMainActivity() {

        // These puts fix English language settings and mark the app as opened, so later launches
        // load the splash ad.
        prefs.edit().putString("extra_lng_code", "en").apply();

        prefs.edit().putString("extra_lng_regional", "eng").apply();

        prefs.edit().putString("extra_user_app_opned", "yes").apply();

        startActivity(new Intent(SplashScreenActivityCameronCow.this, MainActivityAdrianCottontop.class));
        // Finishing means Back from the main activity does not return to the splash.
        finish();

    }

    @Override
    public void onDestroy() {

        // Cancelling the call and the pending ad poll or display stops callbacks from starting
        // activities after this screen is gone.
        if (splashCall != null)
            splashCall.cancel();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();

    }

    @Override
    public void onClick(View v)
    {
        // Only the OK text is registered with this listener.
        if(v.getId()==R.id.txtOk)
        {
            noInternetCard.setVisibility(View.GONE);
            checkNetwork();
        }
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Created during construction on the main thread, so posted runnables run on the main looper,
     * and runOnUiThread inside them runs at once.
     */
    Handler handler = new Handler();
    Runnable adRunnable;
    /**
     * Stays 0 unless onCreate set it for a returning user.
     */
    long startTime;
    InterstitialAd interstitialAd;
    /**
     * Once set, the poll stops posting itself again, after it has either opened the main activity
     * or scheduled the ad.
     */
    boolean adShown = false;

    /**
     * Stores settings from the first appInfo entry and then opens exactly one next screen; a
     * NameNotFoundException from the version lookup is caught in onResponse and leads to
     * maintenance.
     */
    void handleAppInfo(DadaSplashModel appInfoModel) throws PackageManager.NameNotFoundException {

        prefs.edit().putInt("extra_is_primium",appInfoModel.getAppInfo().get(0).getIs_premium()).apply();

        prefs.edit().putString("store_url",appInfoModel.getAppInfo().get(0).getStoreUrl()).apply();

        prefs.edit().putInt("ad_activity_open_limit",appInfoModel.getAppInfo().get(0).getAdActivityOpenLimit()).apply();

        prefs.edit().putInt("ad_limit_count",appInfoModel.getAppInfo().get(0).getAdLimit()).apply();

        prefs.edit().putString("ad_platform_1",appInfoModel.getAppInfo().get(0).getAdFirst()).apply();

        // Either a showSplash of 0 or a first launch skips the ad.
        if (appInfoModel.getAppInfo().get(0).getShowSplash() == 0)
            adSkipped = true;

        if (appOpenedFlag.equalsIgnoreCase("x"))
            adSkipped = true;

        // Maintenance takes priority over the update check, which asks for an update only when the
        // server's version code is above the installed one.
        if (appInfoModel.getAppInfo().get(0).getIsAppMaintenance().equalsIgnoreCase("yes")) {

            Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, ActivityAppMaintenanceChimpanzee.class);
            mIntent.putExtra("header","App is under maintenance mode!");
            mIntent.putExtra("msg",appInfoModel.getAppInfo().get(0).getMaintainanceMessage());
            startActivity(mIntent);

        }
        else if (appInfoModel.getAppInfo().get(0).getVersionCode() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {

            // Example: a server version code of 12 against an installed 11 opens this screen,
            // passing on whether the update is compulsory and the response type.
            Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, ActivityAppUpdateChinchilla.class);
            mIntent.putExtra("is_complusary_update",appInfoModel.getAppInfo().get(0).getIsCompulsoryUpdate());
            mIntent.putExtra("header","Update the App");
            mIntent.putExtra("msg",appInfoModel.getAppInfo().get(0).getUpdateMessage());
            mIntent.putExtra("type",appInfoModel.getType());
            startActivity(mIntent);

        }
        else {

            // With the ad skipped the main activity opens at once; otherwise the ad is shown when
            // ready, and onAdClosed continues from there.
            if (adSkipped)
                openMainActivity();
            else {

                try {

                    // An ad that is already loaded is shown after a 1.7 second progress dialog,
                    // with no polling.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        AppClassChinchilla.ShowProgDialog(SplashScreenActivityCameronCow.this);

                        handler.postDelayed(new Runnable() {

                            public void run() {

                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        AppClassChinchilla.HideProgDialog();

                                        interstitialAd.show();

                                    }
                                });
                            }
                        }, 1700);
                    }
                    else {

                        // Polls every second until the ad is loaded or more than 6 seconds have passed
                        adRunnable = new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Example: a check 7200 ms after startTime gives 7
                                        // seconds, more than 6, so the main activity opens without
                                        // the ad; at 6900 ms toSeconds truncates to 6 and polling
                                        // continues.
                                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime) > 6) {
                                            adShown = true;
                                            handler.removeCallbacks(adRunnable);
                                            openMainActivity();
                                        }
                                        else {

                                            // Once loaded, the ad follows the same 1.7 second
                                            // dialog path as the already-loaded case above.
                                            if (interstitialAd != null && interstitialAd.isLoaded()) {

                                                adShown = true;

                                                handler.removeCallbacks(adRunnable);

                                                AppClassChinchilla.ShowProgDialog(SplashScreenActivityCameronCow.this);

                                                handler.postDelayed(new Runnable() {
                                                    public void run() {

                                                        runOnUiThread(new Runnable() {
                                                            public void run() {

                                                                AppClassChinchilla.HideProgDialog();

                                                                interstitialAd.show();

                                                            }
                                                        });
                                                    }
                                                }, 1700);
                                            }

                                        }
                                    }
                                });

                                // Because the inner runnable has already run on the main thread,
                                // adShown is current here, and the poll posts itself again only
                                // while neither outcome has happened.
                                if (!adShown)
                                    handler.postDelayed(adRunnable, 1000);

                            }
                        };

                        // The first poll runs after 1 ms and later ones every 1000 ms, so the main
                        // activity opens at most a few seconds after the 6 second mark.
                        handler.postDelayed(adRunnable, 1);

                    }

                } catch (Exception e) {
                    // Exceptions from the ad path are only logged and are not sent to the
                    // maintenance screen.
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Shared fallback for server errors, failed calls and exceptions; unlike openMainActivity, it
     * does not finish this activity.
     */
    void showMaintenanceScreen() {

        Intent mIntent = new Intent(SplashScreenActivityCameronCow.this, ActivityAppMaintenanceChimpanzee.class);
        mIntent.putExtra("header","App is under maintenance mode!");
        mIntent.putExtra("msg","App is down for required maintenance right now, but you should be able to get back on within a few minutes. Thanks for your patience as we improve the App.");
        startActivity(mIntent);

    }

}
