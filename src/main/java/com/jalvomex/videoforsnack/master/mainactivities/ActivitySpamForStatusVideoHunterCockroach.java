/*
 * Lets the user report an item as spam: onCreate reads the item id from the launching intent,
 * loads spam reasons from the server into a spinner, and the submit click posts the chosen reason
 * id, typed message and item id as multipart fields. Both server replies are handled the same way:
 * msgcode 1 succeeds, 0 shows the server message and leaves, 99 calls Utils.UserPrefLogout, and
 * 100 wipes the stored preferences and restarts at the splash screen in a fresh task. The spinner
 * listener writes selectedReasonId and the submit branch reads it, so a report can be sent only
 * after the reason list has loaded.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import galneno.otherpojo.SaveHashModel;
import galneno.pojoreport.SpamReasonModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles both the close icon and the submit card, choosing the branch by view id.
 */
public class ActivitySpamForStatusVideoHunterCockroach extends AppCompatActivity implements View.OnClickListener{


    /**
     * Filled from the stored preferences in onCreate, and sent both as request fields and inside
     * the header input of each call.
     */
    private String userId = "";
    private String accessToken = "";
    /**
     * Id of the item being reported; getInt gives 0 when the bundle lacks "data_id".
     */
    private int dataId = 0;

    private ImageView closeButton;
    Spinner spamSpinner;

    private CardView submitCard;
    EditText feedbackInput;

    private Call<SpamReasonModel> reasonListCall;
    private Call<SaveHashModel> sendSpamCall;

    /**
     * Cleared and refilled only by the reason list response; each entry keeps the id that the
     * submit call needs.
     */
    final ArrayList<SpamReasonModel.SpamReasonList> spamReasons = new ArrayList<>();

    ArrayAdapter<String> reasonAdapter;

    SharedPreferences appPrefs;

    /**
     * Written only by the spinner listener and read only by the submit branch.
     */
    private int selectedReasonId = -1;
    /**
     * Re-read and trimmed on every submit tap, so a message of only spaces counts as empty.
     */
    private String feedbackText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation; onPause plays the reverse pair when the screen leaves.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_spam_feed_data_user_feed_details_entley);


        Bundle extras = getIntent().getExtras();
        // Without extras no views or listeners are bound and the screen finishes at once;
        // everything below relies on the launch having extras.
        if (extras != null) {
            dataId = extras.getInt("data_id");


            spamSpinner = findViewById(R.id.SpamSpinner);
            submitCard = findViewById(R.id.cardSubmit);

            feedbackInput = findViewById(R.id.edtSpamFeedback);

            closeButton = findViewById(R.id.imgclose);


            // The same preference file is wiped when a call returns msgcode 100; "x" is the
            // fallback when no credentials are stored.
            appPrefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);

            userId = appPrefs.getString("extra_user_id", "x");
            accessToken = appPrefs.getString("extra_access_token", "x");


            // Starts empty; titles are added only after the reason list arrives, and getView only
            // delegates to the default row.
            reasonAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_size_data_com_my_data_eonardo_cichlid){
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull  ViewGroup parent) {
                    return super.getView(position, convertView, parent);
                }


            };

            // Open dropdown rows use a different layout from the closed spinner.
            reasonAdapter.setDropDownViewResource(R.layout.selectedlistitem_hack_education_paid_payment_avin_cichlid);


            // With no network no call is made, and the user gets a toast and the screen closes.
            if(Utils.isNetworkAvailable(this)){

                // The header value comes from the same three values concatenated in order; for
                // user "12" and token "ab" Utils.findheader receives "12abfeed".
                reasonListCall = APIclientData.getClient().create(AppApis.class).GetSpamReasonList(
                        Utils.findheader(userId+accessToken+"feed"),
                        userId,
                        accessToken,
                        "feed"
                );
                // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
                // thread, so they can touch views directly.
                reasonListCall.enqueue(new Callback<SpamReasonModel>() {
                    @Override
                    public void onResponse(Call<SpamReasonModel> call, Response<SpamReasonModel> response) {
                        try{
                            if(response.isSuccessful()){

                                // A null body would throw here, which the catch turns into closing
                                // the screen with an error toast.
                                if(response.body().getMsgcode() == 1){

                                    //Fill the spinner with the received spam reasons

                                    if(response.body().getSpamReasonList().size() > 0){
                                        // Clearing first means the list holds exactly the server's
                                        // reasons in the server's order.
                                        spamReasons.clear();
                                        spamReasons.addAll(response.body().getSpamReasonList());

                                        for(SpamReasonModel.SpamReasonList reasonItem : spamReasons){
                                            reasonAdapter.add(reasonItem.getSpamTitle());
                                        }

                                        // The adapter is attached only once filled, and selecting
                                        // row 0 fires the listener so a reason id is recorded
                                        // without user action.
                                        spamSpinner.setAdapter(reasonAdapter);
                                        spamSpinner.setSelection(0);
                                    }else{
                                        // An empty reason list leaves nothing to choose, so the
                                        // screen closes.
                                        ActivitySpamForStatusVideoHunterCockroach.this.onBackPressed();
                                    }



                                }else if(response.body().getMsgcode() == 0)
                                {
                                    //error
                                    Utils.showToastShort(""+response.body().getMessage(),ActivitySpamForStatusVideoHunterCockroach.this);
                                    ActivitySpamForStatusVideoHunterCockroach.this.onBackPressed();
                                }else if (response.body().getMsgcode() == 99) {
                                    // The logout is left to Utils; this screen does not close
                                    // itself here.
                                    Utils.UserPrefLogout(getApplicationContext());
                                } else if (response.body().getMsgcode() == 100) {
                                    Utils.showToastShort(response.body().getMessage(),ActivitySpamForStatusVideoHunterCockroach.this);
                                    // Every stored preference is dropped, then this screen
                                    // finishes and the splash screen starts as the root of a new
                                    // task.
                                    appPrefs.edit().clear().apply();
                                    finish();
                                    Intent intent = new Intent(ActivitySpamForStatusVideoHunterCockroach.this, SplashScreenActivityCameronCow.class);
                                    //Clear activity stack and task
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            }else{
                                // Any non-2xx HTTP status closes the screen with a generic error
                                // toast.
                                ActivitySpamForStatusVideoHunterCockroach.this.onBackPressed();
                                Utils.showToastShortForErrorOccured(ActivitySpamForStatusVideoHunterCockroach.this);
                            }
                        }catch (Exception er){
                            ActivitySpamForStatusVideoHunterCockroach.this.onBackPressed();
                            Utils.showToastShortForErrorOccured(ActivitySpamForStatusVideoHunterCockroach.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<SpamReasonModel> call, Throwable t) {
                        // A call cancelled in onDestroy also lands here; the check stops a back
                        // press and toast on a screen already being destroyed.
                        if (!call.isCanceled()) {
                            ActivitySpamForStatusVideoHunterCockroach.this.onBackPressed();
                            Utils.showToastShortForErrorOccured(ActivitySpamForStatusVideoHunterCockroach.this);
                        }
                    }
                });
            }else{

                Utils.showToastShortForNoInternet(this);
                onBackPressed();

            }


            // Positions only exist after the adapter is set, so this cannot fire before the reason
            // list has loaded.
            spamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Every row records its reason, position 0 (set by setSelection(0) after
                    // loading) included, so the id always matches the row shown.
                    // Spinner positions index spamReasons directly, because the adapter was
                    // filled with the titles in the same order as this list.
                    SpamReasonModel.SpamReasonList selectedSpamReason = spamReasons.get(position);
                    selectedReasonId = selectedSpamReason.getSpamReasonId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


            // Both views route to this activity's onClick.
            closeButton.setOnClickListener(this);
            submitCard.setOnClickListener(this);



        } else {
            finish();
        }
    }



    @Override
    public void onDestroy() {

        // Null when the network check failed and no call was made; cancelling stops the list
        // callback from acting on a destroyed screen.
        if(reasonListCall != null)
            reasonListCall.cancel();

        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.imgclose:{
                onBackPressed();
            }break;

            case R.id.cardSubmit:{

                // Trimming happens before the empty check, so leading and trailing spaces are
                // never sent.
                feedbackText = feedbackInput.getText().toString().trim();



                // -1 means no reason has been recorded from the spinner yet, and an id of 0 is no
                // reason (a prompt row such as "Select spam reason").
                if(selectedReasonId <= 0){
                    Utils.showToastShort("Select spam reason first !",this);
                }else if(feedbackText.isEmpty()){
                    Utils.showToastShort("Enter your message !",this);
                }else{

                    Utils.hideKeyboard(this);
                    // Both callbacks hide this dialog before doing anything else, so it never
                    // outlives the request.
                    Utils.ShowProgressDialog(this, "Please wait ... !");


                    // Each value goes as its own multipart/form-data part; the numeric ids are
                    // turned into strings first.
                    RequestBody rBUserId = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                    RequestBody rBAccessToken = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
                    RequestBody rBspamReason = RequestBody.create(MediaType.parse("multipart/form-data"), feedbackText);
                    RequestBody rBspamReasonId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(selectedReasonId));
                    RequestBody rBDataId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(dataId));


                    // The header input joins the sent values without separators; user "12", token
                    // "ab", message "spam", item 7 and reason 3 give "12abspam73". The final
                    // argument is passed as null.
                    sendSpamCall = APIclientData.getClient().create(AppApis.class).SendPostSpam(
                            Utils.findheader(userId+accessToken+feedbackText+dataId+selectedReasonId),
                            rBUserId,
                            rBAccessToken,
                            rBspamReason,
                            rBspamReasonId,
                            rBDataId,
                            null
                    );


                    sendSpamCall.enqueue(new Callback<SaveHashModel>() {
                        @Override
                        public void onResponse(Call<SaveHashModel> call, Response<SaveHashModel> response) {

                            // Hidden first so the dialog disappears whatever the outcome.
                            Utils.HideProgressDialog();
                            try {

                                if(response.isSuccessful()){

                                    if(response.body().getMsgcode() == 1){
                                        //Success

                                        feedbackInput.setText("");

                                        // The text box is cleared and the server message shown
                                        // before the screen closes.
                                        Utils.showToastShort(""+response.body().getMessage(),ActivitySpamForStatusVideoHunterCockroach.this);
                                        finish();

                                    } else if(response.body().getMsgcode() == 0){

                                        //error
                                        Utils.showToastShort(""+response.body().getMessage(),ActivitySpamForStatusVideoHunterCockroach.this);
                                        finish();

                                    } else if (response.body().getMsgcode() == 99) {

                                        // As with the reason list, logout is left to Utils and the
                                        // screen stays open.
                                        Utils.UserPrefLogout(getApplicationContext());

                                    } else if (response.body().getMsgcode() == 100) {

                                        Utils.showToastShort(response.body().getMessage(),ActivitySpamForStatusVideoHunterCockroach.this);
                                        // Same as the reason list path: wipe preferences, finish,
                                        // and restart from the splash screen with the old task
                                        // cleared.
                                        appPrefs.edit().clear().apply();
                                        finish();
                                        Intent intent = new Intent(ActivitySpamForStatusVideoHunterCockroach.this, SplashScreenActivityCameronCow.class);
                                        //Clear activity stack and task
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    }

                                }
                            }catch (Exception ex){
                                // An exception is only printed; the dialog is already hidden and
                                // the screen stays open so the user can retry.
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<SaveHashModel> call, Throwable t) {
                            Utils.HideProgressDialog();
                            // A cancelled call shows no toast; otherwise a generic error toast
                            // appears and the form stays filled.
                            if (!call.isCanceled()) {
                                t.printStackTrace();
                                Utils.showToastShortForErrorOccured(ActivitySpamForStatusVideoHunterCockroach.this);
                            }
                        }
                    });




                }


            }break;

        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Plays the closing animation pair whenever the screen pauses, matching the pair set in
        // onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);


    }


    @Override
    public void attachBaseContext(Context newBase) {

        // Wrapping the base context makes views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
