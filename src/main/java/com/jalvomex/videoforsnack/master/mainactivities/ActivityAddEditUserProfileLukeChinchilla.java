/*
 * Loads the stored profile into five text fields and the avatar. On Save it checks the name and
 * the network, posts every field with the stored id and token, and then branches on the answer's
 * msgcode. Code 1 rewrites every profile preference from the first returned profile and closes the
 * screen. Code 99 hands off to Utils.UserPrefLogout. Code 100 wipes the preferences and restarts
 * at the splash in a fresh task. The progress dialog opened before the request is hidden first in
 * both callbacks, so every path closes it.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import galneno.otherpojo.DadaUserLoginModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's profile. The form starts from the stored profile, goes out as a
 * form-data body to CreateUserGeneralInfo, and the returned profile is stored back as sign-in does.
 */
public class ActivityAddEditUserProfileLukeChinchilla extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound once in onCreate; saveProfile reads each of them trimmed.
     */
    private EditText fullNameEdit, userNameEdit, shortInfoEdit, mobileEdit, birthEdit;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate; when app_pref has no id or token, the literal "x" goes into both the
     * body and the header.
     */
    private String userId = "", accessToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_user_profile_luke_chinchilla);
        fullNameEdit = findViewById(R.id.edtFullName);
        userNameEdit = findViewById(R.id.edtUserName);
        shortInfoEdit = findViewById(R.id.edtShortInfo);
        mobileEdit = findViewById(R.id.edtMobile);
        birthEdit = findViewById(R.id.edtBirthDate);
        ImageView userIcon = findViewById(R.id.imgUserIcon);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.txtSave).setOnClickListener(this);

        // app_pref is the same file the success branch below rewrites, so reopening this screen
        // shows the saved values.
        preferences = getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        accessToken = preferences.getString("extra_access_token", "x");
        fullNameEdit.setText(preferences.getString("extra_full_name", ""));
        userNameEdit.setText(preferences.getString("extra_user_name", ""));
        shortInfoEdit.setText(preferences.getString("extra_user_short_info", ""));
        mobileEdit.setText(preferences.getString("extra_user_phone", ""));
        birthEdit.setText(preferences.getString("extra_user_birth", ""));
        // When the stored URL is missing or fails to load, the avatar shows the bundled drawable
        // through both placeholder and error.
        Glide.with(this).load(preferences.getString("extra_user_image", ""))
                .placeholder(R.drawable.img_new_as_df_amian_chinese)
                .error(R.drawable.img_new_as_df_amian_chinese)
                .into(userIcon);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        } else if (v.getId() == R.id.txtSave) {
            saveProfile();
        }
    }

    /**
     * Only the full name is required; the other four fields may be empty and go out as empty
     * strings. The keyboard and dialog come after both checks, so a rejected save leaves the form
     * untouched.
     */
    private void saveProfile() {
        String fullName = fullNameEdit.getText().toString().trim();
        if (fullName.isEmpty()) {
            Utils.showToastShort("please enter your name !", this);
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToastShortForNoInternet(this);
            return;
        }
        Utils.hideKeyboard(this);
        Utils.ShowProgressDialog(this, "Please wait ... !");
        // FORM makes every field a plain form-data part; the name part is the trimmed value
        // already checked above.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId)
                .addFormDataPart("accessToken", accessToken)
                .addFormDataPart("name", fullName)
                .addFormDataPart("user_name", userNameEdit.getText().toString().trim())
                .addFormDataPart("short_info", shortInfoEdit.getText().toString().trim())
                .addFormDataPart("mobile", mobileEdit.getText().toString().trim())
                .addFormDataPart("birthdate", birthEdit.getText().toString().trim())
                .build();
        // The header is Utils.findheader of the user id joined directly to the token, e.g. "12"
        // and "ab" give "12ab".
        Call<DadaUserLoginModel> call = APIclientData.getClient().create(AppApis.class)
                .CreateUserGeneralInfo(Utils.findheader(userId + accessToken), body);
        call.enqueue(new Callback<DadaUserLoginModel>() {
            @Override
            public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {
                Utils.HideProgressDialog();
                // Any exception here, such as a null body, a null msgcode being unboxed or an
                // empty user_profile list at get(0), ends in the generic error toast.
                try {
                    if (response.isSuccessful()) {
                        int msgcode = response.body().getMsgcode();
                        if (msgcode == 1) {
                            DadaUserLoginModel.UserProfile data = response.body().getUserProfile().get(0);
                            // Every key goes into one editor that is applied only at the end, so
                            // if any step throws, for example putInt unboxing a null flag, none of
                            // them is stored.
                            preferences.edit()
                                    .putString("extra_user_id", data.getUserID())
                                    .putString("extra_access_token", data.getToken())
                                    .putString("extra_user_name", data.getUserName())
                                    .putInt("extra_is_email_verified", data.getIsEmailVerify())
                                    .putInt("extra_is_mobile_verified", data.getIsMobileVerify())
                                    .putString("extra_full_name", data.getName())
                                    .putString("extra_user_image", data.getProfileImg())
                                    .putString("extra_user_phone", data.getMobile())
                                    .putString("extra_user_email", data.getEmail())
                                    .putString("extra_user_birth", data.getBirthdate())
                                    .putString("extra_user_short_info", data.getShort_info())
                                    .putInt("extra_find_me", data.getIs_find_me())
                                    .putInt("extra_post_cmt", data.getIs_comment_allow())
                                    .putInt("extra_sent_msg", data.getIs_message_allow())
                                    .putInt("extra_download_video", data.getIs_download_allow())
                                    .apply();
                            Utils.showToastShort(response.body().getMessage(), ActivityAddEditUserProfileLukeChinchilla.this);
                            finish();
                        } else if (msgcode == 99) {
                            // No toast and no finish here; whatever follows is left to
                            // Utils.UserPrefLogout.
                            Utils.UserPrefLogout(ActivityAddEditUserProfileLukeChinchilla.this);
                        } else if (msgcode == 100) {
                            Utils.showToastShort(response.body().getMessage(), ActivityAddEditUserProfileLukeChinchilla.this);
                            // The message is shown before the wipe; clear also removes the id and
                            // token, so nothing of the account is left in app_pref when the splash
                            // starts.
                            preferences.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(ActivityAddEditUserProfileLukeChinchilla.this, SplashScreenActivityCameronCow.class);
                            // CLEAR_TASK together with NEW_TASK drops every activity of the task,
                            // so the splash becomes its only screen and Back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Utils.showToastShort(response.body().getMessage(), ActivityAddEditUserProfileLukeChinchilla.this);
                        }
                    } else {
                        // A non-2xx status gets the generic error toast without reading any body.
                        Utils.showToastShortForErrorOccured(ActivityAddEditUserProfileLukeChinchilla.this);
                    }
                } catch (Exception e) {
                    Utils.showToastShortForErrorOccured(ActivityAddEditUserProfileLukeChinchilla.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                // A network or conversion failure hides the dialog first, then shows the generic
                // error.
                Utils.HideProgressDialog();
                t.printStackTrace();
                Utils.showToastShortForErrorOccured(ActivityAddEditUserProfileLukeChinchilla.this);
            }
        });
    }
}
