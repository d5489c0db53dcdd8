/*
 * Signs a user in with Facebook or Google, then asks the app's server whether that account's email
 * is already registered. An existing user's profile is stored in preferences and the main activity
 * opens; otherwise a sign-up dialog collects a name and terms acceptance and registers the user. A
 * tap on a provider card starts either the Facebook login button or the Google sign-in intent.
 * Both results fill the shared displayName, email and photoUrl fields and then call
 * startEmailCheck, which runs the server check. Setup in onViewCreated must finish before any
 * click or activity result, because it creates the callback manager and the Google client.
 * Snackbar retries come back through SnakeBarClickAction and rerun the email check with the email
 * already stored.
 */
package belrera.mainfragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import galneno.otherpojo.DadaUserLoginModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import custominterfaces.SnakeBarActionListnerTaf;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the provider cards, as the Google client's connection-failure
 * listener, and as the snackbar action listener handed to the Utils snackbar helpers.
 */
public class FragmentAppLoginDataOwenChimpanzee extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, SnakeBarActionListnerTaf {

    /**
     * The "app_pref" store, opened in onViewCreated and written by both the existing-user path and
     * the sign-up success path.
     */
    SharedPreferences preferences;
    /**
     * Receives Facebook's login activity results, which onActivityResult forwards for every
     * request code except 137.
     */
    private CallbackManager callbackManager;
    /**
     * The SDK's own login button, found by the SDK's resource id; the Facebook card starts it
     * through performClick, so its registered callback handles the outcome.
     */
    private LoginButton facebookLoginButton;
    private ProgressDialog progressDialog;
    private CardView cardGoogle, cardFacebook;
    private RelativeLayout mobileLayout, bottomLayout;
    /**
     * Auto-managed by the host activity; the Google card needs it to build the sign-in intent.
     */
    private GoogleApiClient googleApiClient;
    private final String defaultValue = "";
    /**
     * Profile data from whichever provider finished last. It is read by the email check, the
     * sign-up dialog's name field and the sign-up request. An empty email stops both provider
     * paths before any server call.
     */
    String displayName = defaultValue,
            email = defaultValue,
            photoUrl = defaultValue;

    /**
     * Mirrors the sign-up dialog's checkbox; it is reset to false each time a dialog is built, so
     * acceptance never carries over from an earlier dialog.
     */
    boolean termsAccepted = false;
    String pendingValue = "";
    /**
     * Holds the most recent Retrofit call: first the email check, then the sign-up request that
     * replaces it.
     */
    Call<DadaUserLoginModel> loginCall;

    /**
     * Points at this fragment. It is passed with an id to the Utils snackbar helpers, and a tap on
     * the snackbar action returns that id to SnakeBarClickAction.
     */
    SnakeBarActionListnerTaf snackBarListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so the listener exists before any network callback can pass it to a
        // snackbar.
        snackBarListener=this;


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_data_login_avin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mobileLayout = view.findViewById(R.id.raltiveMobile);
        bottomLayout = view.findViewById(R.id.raltiveBottom);
        cardGoogle = view.findViewById(R.id.cardGoogle);
        cardFacebook = view.findViewById(R.id.cardFB);

        // Uses the application context, so the preferences handle does not hold on to the
        // activity.
        preferences = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        facebookLoginButton = view.findViewById(com.facebook.R.id.button);
        // Without the "email" permission the Graph response has no email field, and the flow below
        // ends at the alert instead of reaching the server.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Must be created before registerCallback and before onActivityResult can forward anything
        // to it.
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        // On success, with network, this asks the Graph API for the user's own record and copies
        // name, email and photo into the fields before the server check.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Network is checked again here because time passes during the login screen; with
                // no network the user only gets a toast and nothing is requested.
                if(Utils.isNetworkAvailable(getActivity())) {
                if (loginResult.getAccessToken() != null) {
                    // Uses AccessToken.getCurrentAccessToken(), which the SDK has set by the time
                    // onSuccess runs, rather than the token inside loginResult.
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                    if (jsonObject != null) {
                                        try {
                                            // Reads from response.getJSONObject() rather than the
                                            // jsonObject parameter. getString throws JSONException
                                            // when a key is missing, so a record without name or
                                            // email lands in the catch below.
                                            displayName = response.getJSONObject().getString("name");

                                            if (response.getJSONObject().getString("email") != null) {
                                                email = response.getJSONObject().getString("email");
                                            } else {
                                                Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                email = "";
                                            }

                                            // Takes a 200 by 200 picture link from the current
                                            // profile; with no profile loaded, photoUrl is cleared
                                            // so an older provider's picture is not sent.
                                            if (Profile.getCurrentProfile() != null) {
                                                photoUrl = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
                                            } else {
                                                photoUrl = "";
                                            }

                                            // Only a non-empty email moves on to the server check;
                                            // an empty one shows the same alert as a missing
                                            // email.
                                            if (email.equalsIgnoreCase("")) {
                                                Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                            } else {
                                                startEmailCheck();
                                            }

                                        } catch (JSONException e) {
                                            // Any missing field ends here with the email alert, so
                                            // a missing name looks to the user the same as a
                                            // missing email.
                                            e.printStackTrace();
                                            Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                        }
                                    } else if (response.getError() != null) {
                                        switch (response.getError().getCategory()) {
                                            case LOGIN_RECOVERABLE:
                                                break;
                                            case TRANSIENT:
                                                break;
                                            case OTHER:
                                                break;
                                        }


                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Limits the Graph response to id, name and email, the only keys the callback
                    // reads.
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    // Runs in the background; onSuccess returns at once and onCompleted fills the
                    // fields later.
                    request.executeAsync();

                }

                }
                else
                {
                    Utils.showToastShortForNoInternet(getActivity());
                }
            }

            @Override
            public void onCancel() {
                Utils.showToastShort("Login has been cancelled..!!", getActivity());
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showToastShortForErrorOccured(getActivity());
            }
        });

        // requestEmail is needed so that GoogleSignInAccount.getEmail can return an address for
        // the server check.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle
        // and reports failures to this fragment's onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        cardGoogle.setOnClickListener(this);
        cardFacebook.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        TextView okText = view.findViewById(R.id.txtOK);
        TextView emailText = view.findViewById(R.id.estEmail);
        RelativeLayout topLayout = view.findViewById(R.id.toprel);
        // The confirmation text, email label and top layout are hidden on this screen; only the
        // sign-in cards and the bottom policy link stay visible.
        okText.setVisibility(View.GONE);
        emailText.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        // The bottom layout opens the privacy policy link from the string resources in the
        // browser.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.app_privacy_policy);
                Utils.OpenUrlInBrowser(getActivity(), url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The Facebook and Google cases check the network first, so with no
        // network neither login screen opens.
        switch (view.getId()) {
            case R.id.cardFB:
                if(Utils.isNetworkAvailable(getActivity())) {
                    // The styled card stands in for the SDK button. performClick starts the SDK
                    // login, and the result comes back through onActivityResult to
                    // callbackManager.
                    facebookLoginButton.performClick();
                }else {
                    Utils.showToastShortForNoInternet(getActivity());
                }
                break;
            case R.id.cardGoogle:
                if(Utils.isNetworkAvailable(getActivity())) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // 137 is the request code that onActivityResult checks to tell the Google
                    // result apart from Facebook's.
                    startActivityForResult(signInIntent, 137);
                }else {
                    Utils.showToastShortForNoInternet(getActivity());
                }
                break;
            case R.id.txtAgreeTermCindition:
                // Opens the same privacy policy link as the bottom layout.
                String url = getResources().getString(R.string.app_privacy_policy);
                Utils.OpenUrlInBrowser(getActivity(), url);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google result is handled here; every other request code, including the Facebook
        // login result, goes to callbackManager.
        if (requestCode == 137) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result or a failed sign-in (for example, the user backs out of the account
            // picker) goes to the alert in the else branch.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // A null display name becomes empty. The name only fills in the sign-up dialog, so
                // the user can still type one there.
                if (account.getDisplayName() != null) {
                    displayName = account.getDisplayName();
                } else {
                    displayName = "";
                }
                email = account.getEmail();
                // A missing photo clears photoUrl, so a picture from an earlier Facebook attempt
                // is not sent with a Google sign-up.
                if (account.getPhotoUrl() != null) {
                    photoUrl = account.getPhotoUrl().toString();
                } else {
                    photoUrl = "";
                }
                // An empty email stops the flow with an alert that suggests Facebook instead.
                if (email.equalsIgnoreCase("")) {
                    Utils.DialogForAlert(getActivity(), "Something went wrong ! Please try with Facebook Login ");
                } else {
                    startEmailCheck();
                }

            } else {
                Utils.DialogForAlert(getActivity(), "Something went wrong ! Please try with Facebook Login ");
            }

        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * The shared entry point for both providers and for snackbar retries. With no network it shows
     * a lasting snackbar with id 0; tapping its action calls this method again through
     * SnakeBarClickAction.
     */
    void startEmailCheck(){
        if (Utils.isNetworkAvailable(getActivity())) {
            checkEmailRegistered();
        }else{
            Utils.ShowInfiniteSnakeBarForNoInternet(getActivity(), 0,snackBarListener);
        }
    }

    /**
     * Posts the stored email to the check endpoint. Message code 1 with type "home" means a known
     * user: the profile is saved and the main activity opens. Message code 1 with any other type
     * opens the sign-up dialog. Message code 0 shows the server's message. An unsuccessful HTTP
     * response shows a server-error snackbar with id 1.
     */
    private void checkEmailRegistered() {

        Utils.hideKeyboard(getActivity());
        Utils.ShowProgressDialog((AppCompatActivity) getActivity(), "Please wait ... !");
        String header = Utils.findheader(email + "email");
        AppApis api = APIclientData.getClient().create(AppApis.class);
        loginCall = api.CheckEmailAPI(header, email, "", "email");

        loginCall.enqueue(new Callback<DadaUserLoginModel>() {
            @Override
            public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {
                // The progress dialog is hidden before any branch runs, so it also closes when
                // parsing throws below.
                Utils.HideProgressDialog();
                // A missing body or an empty profile list throws here. The catch only prints the
                // trace, so the user then sees no message.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getType().equalsIgnoreCase("home")) {
                                // Only the first profile in the returned list is used.
                                DadaUserLoginModel.UserProfile data = response.body().getUserProfile().get(0);
                                // Each key is written through its own editor and apply(), so every
                                // put is a separate asynchronous commit. Both success paths write
                                // the same set of keys.
                                preferences.edit().putString("extra_user_id", data.getUserID()).apply();
                                preferences.edit().putString("extra_access_token", data.getToken()).apply();
                                preferences.edit().putString("extra_user_name", data.getUserName()).apply();
                                preferences.edit().putInt("extra_is_email_verified", data.getIsEmailVerify()).apply();
                                preferences.edit().putInt("extra_is_mobile_verified", data.getIsMobileVerify()).apply();
                                preferences.edit().putString("extra_full_name", data.getName()).apply();
                                preferences.edit().putString("extra_user_image", data.getProfileImg()).apply();
                                preferences.edit().putString("extra_user_phone", data.getMobile()).apply();
                                preferences.edit().putString("extra_user_email", data.getEmail()).apply();
                                preferences.edit().putString("extra_user_birth", data.getBirthdate()).apply();
                                preferences.edit().putString("extra_user_short_info", data.getShort_info()).apply();
                                preferences.edit().putInt("extra_find_me", data.getIs_find_me()).apply();
                                preferences.edit().putInt("extra_post_cmt", data.getIs_comment_allow()).apply();
                                preferences.edit().putInt("extra_sent_msg", data.getIs_message_allow()).apply();
                                preferences.edit().putInt("extra_download_video", data.getIs_download_allow()).apply();
                                // The clear-task flags remove this login screen from the back
                                // stack. The "_from" extra carries "login" to the main activity.
                                Intent intent = new Intent(getActivity(), MainActivityAdrianCottontop.class);
                                intent.putExtra("_from", "login");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                // New user: ask for a name and acceptance of the terms before signing up
                                termsAccepted = false;
                                // The dialog has no title bar, a transparent window background so
                                // the layout's own shape shows, and does not close when the user
                                // touches outside it.
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_for_screnn_ayden_chow);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                TextView termsAndConditionText = dialog.findViewById(R.id.txtAgreeTermCindition);
                                EditText nameEditText = dialog.findViewById(R.id.edtReferCode);
                                CheckBox accpetTermsAndCondition = dialog.findViewById(R.id.checkBoxAgreeTermCindition);
                                TextView signUpBtn = dialog.findViewById(R.id.txtSignUp);
                                ImageView closeDialog = dialog.findViewById(R.id.imgclose);
                                // Fills in the provider's name so the user only needs to confirm
                                // it.
                                nameEditText.setText(displayName);
                                // Updates termsAccepted on every tap, so the sign-up button sees
                                // the box's current state.
                                accpetTermsAndCondition.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CheckBox cb = (CheckBox) view;
                                        termsAccepted = cb.isChecked();
                                    }
                                });
                                closeDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing only dismisses the dialog; no server call is
                                        // made, and the user can start again from a provider card.
                                        dialog.dismiss();
                                    }
                                });
                                signUpBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The trimmed entry replaces displayName. A later retry
                                        // that reopens the dialog therefore shows the edited name,
                                        // not the provider's.
                                        displayName = nameEditText.getText().toString().trim();

                                        // The name is checked before the terms, so an empty name
                                        // with the box unticked reports only the name.
                                        if (displayName.equalsIgnoreCase("")) {
                                            Utils.showToastShort("please enter your name !", getActivity());
                                        } else if (!termsAccepted) {
                                            Utils.showToastShort("please approve term and condition !", getActivity());
                                        } else {
                                            if (Utils.isNetworkAvailable(getActivity())) {
                                                Utils.hideKeyboard(getActivity());
                                                Utils.ShowProgressDialog((AppCompatActivity) getActivity(), "Please wait ... !");
                                                String header = Utils.findheader(displayName + email);
                                                AppApis api = APIclientData.getClient().create(AppApis.class);
                                                // Sends the name, email and photoUrl from the chosen
                                                // provider; every other argument is an empty string.
                                                loginCall = api.PostUserEmailSignupInfo(header, displayName, email, "", "", photoUrl,"", "");
                                                loginCall.enqueue(new Callback<DadaUserLoginModel>() {
                                                    @Override
                                                    public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {
                                                        Utils.HideProgressDialog();
                                                        try {
                                                            if (response.isSuccessful()) {
                                                                // Success stores the same preference keys as the
                                                                // existing-user path and opens the main activity the
                                                                // same way.
                                                                if (response.body().getMsgcode() == 1) {
                                                                    DadaUserLoginModel.UserProfile data = response.body().getUserProfile().get(0);
                                                                    preferences.edit().putString("extra_user_id", data.getUserID()).apply();
                                                                    preferences.edit().putString("extra_access_token", data.getToken()).apply();
                                                                    preferences.edit().putString("extra_user_name", data.getUserName()).apply();
                                                                    preferences.edit().putInt("extra_is_email_verified", data.getIsEmailVerify()).apply();
                                                                    preferences.edit().putInt("extra_is_mobile_verified", data.getIsMobileVerify()).apply();
                                                                    preferences.edit().putString("extra_full_name", data.getName()).apply();
                                                                    preferences.edit().putString("extra_user_image", data.getProfileImg()).apply();
                                                                    preferences.edit().putString("extra_user_phone", data.getMobile()).apply();
                                                                    preferences.edit().putString("extra_user_email", data.getEmail()).apply();
                                                                    preferences.edit().putString("extra_user_birth", data.getBirthdate()).apply();
                                                                    preferences.edit().putString("extra_user_short_info", data.getShort_info()).apply();
                                                                    preferences.edit().putInt("extra_find_me", data.getIs_find_me()).apply();
                                                                    preferences.edit().putInt("extra_post_cmt", data.getIs_comment_allow()).apply();
                                                                    preferences.edit().putInt("extra_sent_msg", data.getIs_message_allow()).apply();
                                                                    preferences.edit().putInt("extra_download_video", data.getIs_download_allow()).apply();
                                                                    Intent intent = new Intent(getActivity(), MainActivityAdrianCottontop.class);
                                                                    intent.putExtra("_from", "login");
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(intent);
                                                                } else if (response.body().getMsgcode() == 0) {
                                                                    // Only message code 0 shows the server's message;
                                                                    // any other code leaves the user on the login screen
                                                                    // with no message.
                                                                    Utils.showToastShort(response.body().getMessage(), getActivity());
                                                                }

                                                            } else {
                                                                // Snackbar id 1 makes its action rerun the email
                                                                // check, not the sign-up; for an email still
                                                                // unregistered that reopens the dialog.
                                                                Utils.ShowLongSnakeBarForServerError(getActivity(), 1,snackBarListener);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                                                        Utils.HideProgressDialog();
                                                        // A cancelled call stays silent; only real failures
                                                        // get the server-error snackbar.
                                                        if (!call.isCanceled()) {
                                                            t.printStackTrace();
                                                            Utils.ShowLongSnakeBarForServerError(getActivity(),1,snackBarListener);
                                                        }
                                                    }
                                                });

                                                // The dialog closes right after the request is
                                                // queued, before any reply. Errors therefore show as
                                                // toasts or snackbars on the login screen, and the
                                                // typed name is kept only in displayName.
                                                dialog.dismiss();
                                            } else {
                                                // The dialog stays open when there is no network, so
                                                // the user can tap sign-up again without retyping.
                                                Utils.showToastShortForNoInternet(getActivity());
                                            }

                                        }

                                    }
                                });

                                termsAndConditionText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The terms text in the dialog opens the same privacy
                                        // policy link as the main screen.
                                        String url = getResources().getString(R.string.app_privacy_policy);
                                        Utils.OpenUrlInBrowser(getActivity(), url);
                                    }
                                });
                                dialog.show();
                            }

                        } else if (response.body().getMsgcode() == 0) {
                            // Message code 0 shows the server's message; other codes outside 1 and
                            // 0 leave the screen unchanged.
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                        }
                    } else {
                        // Snackbar id 1; its action goes through SnakeBarClickAction back to
                        // startEmailCheck.
                        Utils.ShowLongSnakeBarForServerError(getActivity(), 1,snackBarListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                Utils.HideProgressDialog();
                // A cancelled call skips the snackbar, so only real network or parsing failures
                // prompt a retry.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.ShowLongSnakeBarForServerError(getActivity(),1,snackBarListener);
                }
            }
        });

    }


    @Override
    public void SnakeBarClickAction(int id) {
        switch (id) {
            case 0:
                startEmailCheck();
                break;
            case 1:
                startEmailCheck();
                break;
        }
    }

}
