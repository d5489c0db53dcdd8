/*
 * Settings screen that links to feedback, rating, sharing, legal pages and licenses, and handles
 * logout. The stored user id is read once from the "app_pref" preferences, with "x" as the default
 * when none is stored. That id labels the last row and feeds Utils.checkUserLoginOrNot on every
 * click. When the check returns false, the feedback row opens feedback and the last row asks to
 * confirm logout; otherwise both open the login screen. Confirming logout unsubscribes push topics
 * in the background, clears Glide memory and any Facebook session, wipes all app preferences and
 * restarts at the splash screen in a new task.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.LicenseAcvityChinook;

public class ActivitySettingsChristianCoati extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout feedbackLayout, rateUsLayout, shareAppLayout, privacyPolicyLayout, licensesLayout,
            userAgreementLayout, logoutLayout;
    private TextView logoutText;
    /**
     * Both are read once in onCreate and are not refreshed while the screen is open.
     */
    private String userId = "", accessToken = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_settinogs_ameson);
        // Assigned here and kept in a field, because the logout dialog later reads the language
        // code from it.
        preferences = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        accessToken = preferences.getString("extra_access_token", "x");

        feedbackLayout = findViewById(R.id.realtiveAppFeedBack);
        rateUsLayout = findViewById(R.id.realtiveRateUs);
        shareAppLayout = findViewById(R.id.realtiveShareApp);
        privacyPolicyLayout = findViewById(R.id.realtivePrivacyPolicy);
        licensesLayout = findViewById(R.id.realtiveAppNewLicences);
        userAgreementLayout = findViewById(R.id.realtiveUserAggrement);
        logoutLayout = findViewById(R.id.realtiveLogOut);
        logoutText = findViewById(R.id.txtLogOut);
        backButton = findViewById(R.id.imgBack);
        // "x" is the default from the read above, so it means no user id was stored.
        if (userId.equalsIgnoreCase("x")) {
            logoutText.setText("Login Account");
        } else {
            logoutText.setText("Logout Account");
        }
        feedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        licensesLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Worked out on every click from the userId captured in onCreate.
        boolean isLoginOrNot = Utils.checkUserLoginOrNot(userId);
        switch (v.getId()) {
            case R.id.realtiveAppFeedBack:
                // A false result opens feedback, and true sends the user to the login screen.
                if (!isLoginOrNot) {
                    startActivity(new Intent(this, ActivityAppFeedBackGabrielChinese.class));
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));
                }
                break;
            case R.id.realtiveRateUs:
                try {
                    // Opens the store listing through the market scheme. If nothing can handle the
                    // intent, startActivity throws ActivityNotFoundException, which the catch
                    // below logs so the tap does nothing.
                    Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateUsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.realtiveShareApp:
                // Message and link are joined with no separator, so any spacing must come from the
                // string resources.
                String ShareAppMsg = getResources().getString(R.string.ShareAppMsg) + getString(R.string.app_download_link);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, ShareAppMsg);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapping in a chooser lets the user pick the target app each time.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.realtivePrivacyPolicy:
                Utils.OpenUrlInBrowser(ActivitySettingsChristianCoati.this,
                        getResources().getString(R.string.app_privacy_policy));
                break;
            case R.id.realtiveAppNewLicences:
                startActivity(new Intent(this, LicenseAcvityChinook.class));
                break;
            case R.id.realtiveUserAggrement:
                Utils.OpenUrlInBrowser(ActivitySettingsChristianCoati.this,
                        getResources().getString(R.string.app_user_agreement));
                break;
            case R.id.realtiveLogOut:
                if (!isLoginOrNot) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ActivitySettingsChristianCoati.this);
                    alertBuilder.setMessage("do you want to logout from this app ?");
                    // Create OK Button with click listner
                    alertBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Read here, before the preferences are cleared below.
                            languageCode = preferences.getString("extra_lng_code", "en"); // default is always en
                            (new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("dingdong");
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("dingdong_" + languageCode);
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                }
                            }).execute();
                            // logout section
                            if (ActivitySettingsChristianCoati.this != null) {
                                Glide.get(ActivitySettingsChristianCoati.this).clearMemory();
                            }
                            // Facebook logout runs only when a current access token exists.
                            if (AccessToken.getCurrentAccessToken() != null)
                                LoginManager.getInstance().logOut();
                            SharedPreferences settings = getSharedPreferences("app_pref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // Removes every key in "app_pref", including the user id and language
                            // code. That is why the language was read before this point.
                            editor.clear();
                            editor.apply();
                            // sending user to the splash activity again.
                            Intent splashIntent = new Intent(getApplicationContext(), SplashScreenActivityCameronCow.class);
                            // CLEAR_TASK with NEW_TASK makes the splash screen the root of a fresh
                            // task, so back cannot return to the logged-in screens.
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashIntent);
                            finish();
                            // No animation is used for this exit.
                            overridePendingTransition(0, 0);
                        }
                    });
                    // Create cancel button
                    alertBuilder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertBuilder.create(); // Showing Alert Message
                    alertDialog.show();
                } else {
                    // Reached when the check returns true; the login screen opens instead of the
                    // logout dialog.
                    startActivity(new Intent(this, NewLoginSignUpStatusVideoAsherCougar.class));
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Declared here but assigned in onCreate. It is used both there and in the logout dialog.
     */
    SharedPreferences preferences;
    /**
     * Kept as a field so the background task can read the code captured before the preferences are
     * cleared.
     */
    String languageCode = "";

}
