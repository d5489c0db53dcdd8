/*
 * Screen for finishing a media post. It shows the chosen image, or a thumbnail of the chosen
 * video, and loads hashtag categories from the server. The user then picks hashtags, a title and
 * privacy, and everything is uploaded as one multipart request. onCreate reads the intent extras,
 * writes the thumbnail and calls loadData, which fills public static hashtag lists that also carry
 * the picker's selection back to this screen. A submit tap passes a 500 ms debounce and a network
 * check, and submitPost requires at least one picked tag. It then shows a full-screen ad, and the
 * upload starts from the ad callback AdEventListener. After a successful upload, temporary media
 * files are deleted and navigation follows the type extra, the same way the back button does.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLocalForSaveHashTag;
import galneno.otherpojo.SaveHashModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import custominterfaces.AdCustomListenerData;
import custominterfaces.SnakeBarActionListnerTaf;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click, ad and snackbar listener; snackListener and adListener are set to this
 * same instance in onCreate.
 */
public class AddUserPostUserPostLandonCoral  extends AppCompatActivity implements View.OnClickListener,AdCustomListenerData,SnakeBarActionListnerTaf {
    /**
     * Picks where back navigation and a successful upload lead: "_receiver" restarts the splash
     * screen, "_slideshow" opens the main activity, and any other value returns RESULT_OK to the
     * caller. onCreate overwrites it from the extras.
     */
    String type="_receiver";
    RadioGroup privacyGroup;
    SharedPreferences prefs;
    private ImageView videoImage, mainImage, dialogImage, backButton, errorImage;
    private TextView hashtagText, headerText, toastText, errorHeader, retryText;
    private EditText titleEdit;
    private Call<DataForAddPost> postCall;
    /**
     * Set by the radio group; at upload "public" is sent as status 0 and any other value as status
     * 1.
     */
    private String privacy="public";
    /**
     * Sent as a form field; only the value "0" also attaches the file at customMusic as the music
     * part.
     */
    private String musicId="-1";
    private String customMusic="";
    private String postId="";
    private String userId="";
    private LinearLayout toastView;
    private String accessToken="";
    /**
     * Public static, so these lists outlive this instance and can be reached from other classes;
     * onCreate clears all three so nothing carries over from an earlier screen.
     */
    public static final ArrayList<DataForAddPost.HashtagsArray> ArrHashtagsArray = new ArrayList<>();
    private final ArrayList<DataForAddPost.MasterCatArray> masterCatArray = new ArrayList<>();
    /**
     * Keeps the hashtag groups exactly as the server sent them; each hashtag click rebuilds
     * ArrHashtagsArray from this list with fresh tag objects.
     */
    public static final ArrayList<DataForAddPost.HashtagsArray> FilterArrHashtagsArray = new ArrayList<>();
    /**
     * Holds the picked tags; onActivityResult and buildHashtagJson read it, and an empty list
     * makes submit show the hint instead of uploading.
     */
    public static final ArrayList<DataLocalForSaveHashTag> ArrDataLocalForSaveHashTag = new ArrayList<>();
    private String title = "";

    private String customImagePath="";
    /**
     * True once there is a picture to upload: set by a non-empty custom_image path or by a
     * successfully written video thumbnail.
     */
    private Boolean hasImage=false;
    private String customFilePath="";
    /**
     * True only when a video thumbnail was written. This makes the upload send the video as the
     * file part and the thumbnail as the image part.
     */
    private Boolean hasFile=false;
    /**
     * Built by buildHashtagJson just before the ad is shown, so it stays null until the first
     * submit with picked tags.
     */
    private JSONObject hashtagJson;
    private JSONArray hashtagArray;
    private View loaderView, errorView;
    private RelativeLayout submitLayout, hashtagView;
    /**
     * Debounce flag for the submit button, cleared on a tap and restored 500 ms later.
     */
    boolean canSubmit=true;
    SnakeBarActionListnerTaf snackListener;
    String responseMessage="";

    private AdCustomListenerData adListener;

    private Call<SaveHashModel> saveCall;

    /**
     * Reads the extras, binds the views, prepares the preview, preloads an ad and starts the
     * hashtag fetch; the order matters because loadData uses the loader and error views found
     * above it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom enter animation; onPause applies the matching exit pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        snackListener=this;
        setContentView(R.layout.activity_add_post_media_take_profile_data_layout_avin);

        // The lists are static, so data left by an earlier instance is dropped before this one
        // loads its own.
        ArrHashtagsArray.clear();
        FilterArrHashtagsArray.clear();
        ArrDataLocalForSaveHashTag.clear();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            postId = bundle.getString("post_id_original");
            customImagePath = bundle.getString("custom_image");
            customFilePath = bundle.getString("custom_file");
            musicId = bundle.getString("music_id");
            customMusic = bundle.getString("custom_music");
        }
        else {
            // Without extras there is no media to post, so the screen closes and returns before
            // any view lookup or network call.
            finish();
            return;
        }

        // Both credentials default to "x" when missing; they are sent with every request and also
        // combined into the request header.
        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        dialogImage=findViewById(R.id.imfDilog);
        videoImage=findViewById(R.id.imgVideo);
        privacyGroup = findViewById(R.id.radioPublicPivate);
        toastView = findViewById(R.id.linetToastView);
        toastText = findViewById(R.id.toast_text);
        hashtagText = findViewById(R.id.txtHasgtagForMedia);
        mainImage = findViewById(R.id.imgMainImage);
        backButton = findViewById(R.id.imgBack);
        headerText = findViewById(R.id.txtHeader);
        submitLayout = findViewById(R.id.realtiveSubmit);
        titleEdit = findViewById(R.id.edtTitle);
        hashtagView = findViewById(R.id.relativeHashTagView);
        loaderView = findViewById(R.id.relative_loader);
        errorView = findViewById(R.id.relative_error);
        errorImage = findViewById(R.id.imgErrorImage);
        errorHeader = findViewById(R.id.txtHeadetText);
        retryText = findViewById(R.id.txtTapToRetry);

        toastText.setText("Select Hashtag");

        // Glide shows the gray drawable while loading and also on error or a null model.
        if (!customImagePath.equalsIgnoreCase("")) {
            hasImage=true;
            Glide.with(this).load(customImagePath)
                    .placeholder(R.drawable.default_gray_image_large_xel_chinchilla)
                    .error(R.drawable.default_gray_image_large_xel_chinchilla)
                    .fallback(R.drawable.default_gray_image_large_xel_chinchilla).into(mainImage);
        }

        if (!customFilePath.equalsIgnoreCase("")) {
            // The thumbnail name is the video's full file name plus ".jpg", so "clip.mp4" becomes
            // "clip.mp4.jpg" in the app cache directory.
            String imageName=new File(customFilePath).getName();
            thumbFile = new File(this.getCacheDir(), imageName+".jpg");
            try {
                // If no frame can be extracted, the platform returns null, and hasImage and
                // hasFile stay false, so the video is not uploaded. An exception while writing
                // also leaves both flags false.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(customFilePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                if (thumb != null) {
                    OutputStream outputStream = new FileOutputStream(thumbFile);
                    // JPEG at quality 95; the written cache file, not this bitmap, is what the
                    // upload sends as the image part.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    mainImage.setImageBitmap(thumb);
                    hasImage=true;
                    hasFile=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!title.equalsIgnoreCase("")) {
            titleEdit.setText(title);
        }

        adListener=this;
        // Preloads a full-screen ad; submitPost later shows it, and the upload runs from its
        // callback.
        AppClassChinchilla.getAppInstance().loadFullAd(AddUserPostUserPostLandonCoral.this,1);

        loadData();

        // Only these two radio ids change privacy, which starts as "public".
        privacyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioPublic:
                        privacy="public";
                        break;
                    case R.id.radioPrivate:
                        privacy="private";
                        break;
                }
            }
        });

        backButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        hashtagView.setOnClickListener(this);
        dialogImage.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        hashtagText.setOnClickListener(this);
    }

    /**
     * Shows the loader and fetches hashtag data, or shows the no-internet error view (code 1) when
     * offline; tapping the error view calls this again as a retry.
     */
    private void loadData() {
        if (Utils.isNetworkAvailable(this)) {
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            fetchPostData();
        }
        else {
            showError(1);
        }
    }



    /**
     * Routes every clickable view registered in onCreate; the hashtag row and its text share one
     * branch.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.imfDilog:
                final Dialog dialog = new Dialog(AddUserPostUserPostLandonCoral.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_for_asd_awyer_cockroach);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView ok= dialog.findViewById(R.id.txtOK);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.relativeHashTagView:
            case R.id.txtHasgtagForMedia:
                // The working list is rebuilt from the untouched server copy with new KeyhashList
                // objects whose last constructor argument is 0, so nothing changed on the previous
                // trip to the picker remains.
                Intent intent = new Intent(this, ActivitySelectHashTagForDisplayJosiahClumber.class);
                ArrHashtagsArray.clear();
                for (int i = 0; i < FilterArrHashtagsArray.size(); i++) {
                    final ArrayList<DataForAddPost.KeyhashList> tagCopies = new ArrayList<>();
                    for (int j = 0; j < FilterArrHashtagsArray.get(i).getKeyhashList().size(); j++) {
                        tagCopies.add(new DataForAddPost.KeyhashList(FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashId(), FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashName(), FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashImage(), 0));
                    }
                    final DataForAddPost.HashtagsArray hashtagGroup = new DataForAddPost.HashtagsArray(FilterArrHashtagsArray.get(i).getMasterCatId(), FilterArrHashtagsArray.get(i).getMasterCatName(), FilterArrHashtagsArray.get(i).getMasterCatImage(), tagCopies);
                    ArrHashtagsArray.add(hashtagGroup);
                }

                // The previous selection is cleared too, so each trip to the picker starts with no
                // tags picked; the master categories travel as an intent extra.
                ArrDataLocalForSaveHashTag.clear();
                intent.putExtra("ArrMasterCatArray", masterCatArray);
                // Request code 1285 is what onActivityResult matches to refresh the hashtag text.
                startActivityForResult(intent, 1285);

                break;
            case R.id.relative_error:
                loadData();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgVideo:
                Intent preview=new Intent(this,ActivityPriviewVideoCllasCalebClown.class);
                // Passes the local video path, not a server address, to the preview screen.
                preview.putExtra("video_url",customFilePath);
                startActivity(preview);
                break;

            case R.id.realtiveSubmit:
                // The first tap runs trySubmit at once; further taps within the next 500 ms are
                // ignored.
                if (canSubmit) {
                    canSubmit=false;
                    try {
                        // The Handler is created on the main thread, so the runnable already runs
                        // there and runOnUiThread executes it directly.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        canSubmit=true;
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 500);
                    } catch (Exception e) {
                        // If scheduling fails, the flag is restored right away so the button does
                        // not stay locked.
                        canSubmit=true;
                        e.printStackTrace();
                    }
                    trySubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When offline, shows a persistent snackbar with action id 0, which SnakeBarClickAction maps
     * back to this method.
     */
    private void trySubmit() {
        if (Utils.isNetworkAvailable(this)) {
            submitPost();
        }
        else {
            Utils.ShowInfiniteSnakeBarForNoInternet(this,0,snackListener);
        }
    }

    /**
     * Hides the keyboard and routes by type; a successful upload uses the same three branches.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(AddUserPostUserPostLandonCoral.this);
        if (type.equalsIgnoreCase("_receiver")) {
            finish();
            Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, SplashScreenActivityCameronCow.class);
            // CLEAR_TOP with NEW_TASK brings an existing instance of the target forward and
            // removes the activities above it, so this screen is not returned to.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if (type.equalsIgnoreCase("_slideshow"))  {
            finish();
            Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, MainActivityAdrianCottontop.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Id 0 comes from the no-internet snackbar and id 1 from the server-error snackbar; both
     * retry, which repeats the hashtag check and the ad before uploading.
     */
    @Override
    public void SnakeBarClickAction(int id) {
        switch (id) {
            case 0:
                trySubmit();
                break;

            case 1:
                trySubmit();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Code 1 means no internet, 2 a failed request and 3 an empty result; any other code shows the
     * view with the header and image it already had.
     */
    private void showError(int type) {
        retryText.setText("Retry");
        if (type==1) {
            errorHeader.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        }
        else if (type==2) {
            errorHeader.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        }
        else if (type==3) {
            errorHeader.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Produces {"hashtag_list":[{"master_cat_id":…,"hashtag_id":…,"hashtag":…}, …]} in selection
     * order. If a put throws, hashtagJson has no hashtag_list key, its length is 0, and the upload
     * sends no hashtag part.
     */
    private void buildHashtagJson() {
        try {
            hashtagJson = new JSONObject();
            hashtagArray=new JSONArray();

            for (int i=0;i<ArrDataLocalForSaveHashTag.size();i++) {
                JSONObject object=new JSONObject();
                object.put("master_cat_id",ArrDataLocalForSaveHashTag.get(i).getMaster_cat_id());
                object.put("hashtag_id",ArrDataLocalForSaveHashTag.get(i).getHashtag_id());
                object.put("hashtag",ArrDataLocalForSaveHashTag.get(i).getHashtag_name());
                hashtagArray.put(object);
            }

            hashtagJson.put("hashtag_list",hashtagArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchPostData() {
        // The header is built from accessToken followed by userId; the upload builds it in the
        // reverse order.
        postCall = APIclientData.getClient().create(AppApis.class).GetDataForAddPost(Utils.findheader(accessToken+userId),userId,accessToken);
        postCall.enqueue(new retrofit2.Callback<DataForAddPost>() {
            @Override
            public void onResponse(Call<DataForAddPost> call, Response<DataForAddPost> response) {
                try {
                    // Hidden before any status check, so every response path ends with the loader
                    // gone.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A null body throws here and is caught below, which shows error 2.
                        if (response.body().getMsgcode()==1) {
                            // On msgcode 1 all four lists are reset. Both hashtag lists then get
                            // the same server groups: one to hand to the picker and one kept as
                            // the source for rebuilding.
                            masterCatArray.clear();
                            ArrHashtagsArray.clear();
                            FilterArrHashtagsArray.clear();
                            ArrDataLocalForSaveHashTag.clear();
                            hashtagText.setText("Select Hashtags");

                            if (response.body().getMasterCatArray().size()>0)
                                masterCatArray.addAll(response.body().getMasterCatArray());
                            if (response.body().getHashtagsArray().size()>0) {
                                ArrHashtagsArray.addAll(response.body().getHashtagsArray());
                                FilterArrHashtagsArray.addAll(response.body().getHashtagsArray());
                            }

                        }
                        else if (response.body().getMsgcode()==0) {
                            // Msgcode 0 means the server has no hashtag data, shown as error 3.
                            showError(3);
                        }

                        else if (response.body().getMsgcode()==99) {
                            Utils.UserPrefLogout(getApplicationContext());
                        }
                        else if (response.body().getMsgcode()==100) {
                            // Msgcode 100 clears every saved preference, including the
                            // credentials, and restarts at the splash screen with the task
                            // cleared.
                            Utils.showToastShort(response.body().getMessage(),AddUserPostUserPostLandonCoral.this);
                            prefs.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    } else {
                        showError(2);
                    }
                } catch (Exception e) {
                    showError(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataForAddPost> call, Throwable t) {
                // A cancelled call shows no error view and leaves the loader as it was.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showError(2);
                    if(loaderView != null)
                        loaderView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * The title is read and trimmed at submit time, so later edits count until the upload starts.
     */
    private void submitPost() {
        title=titleEdit.getText().toString().trim();
        // With no hashtag picked, the inline hint is shown for 3 seconds and nothing is uploaded.
        if (ArrDataLocalForSaveHashTag.size()==0) {

            toastView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hiding is skipped once the activity is finishing.
                            if (!isFinishing()) {
                                try {
                                    toastView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            };
            handler.postDelayed(runnable, 3000);
        }
        else {
            // The JSON is built before the ad so it is ready when AdEventListener fires; the
            // upload itself starts from that callback, not here.
            buildHashtagJson();
            AppClassChinchilla.getAppInstance().showFullAd(this,355,adListener,2);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the picked tags as "#a #b " with a trailing space, saved or not. An empty selection
        // hides the text view.
        if (requestCode == 1285 ) {
            if (ArrDataLocalForSaveHashTag.size() > 0) {
                StringBuilder show = new StringBuilder();
                for (int i = 0; i < ArrDataLocalForSaveHashTag.size(); i++) {
                    show.append("#").append(ArrDataLocalForSaveHashTag.get(i).getHashtag_name()).append(" ");
                }
                hashtagText.setVisibility(View.VISIBLE);
                hashtagText.setText(show.toString());
            } else {
                hashtagText.setText("");
                hashtagText.setVisibility(View.GONE);
            }
        }
    }

    // Uploads the post once the full-screen ad has finished
    @Override
    public void AdEventListener(int eventId, int extra) {
        // eventId and extra are not checked, so any ad event that arrives while the screen is not
        // finishing starts an upload.
        if (isFinishing())
            return;

        // The request is built on the UI thread because it hides the keyboard and opens a progress
        // dialog first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.hideKeyboard(AddUserPostUserPostLandonCoral.this);
                Utils.ShowProgressDialog(AddUserPostUserPostLandonCoral.this,"Please wait ... !");
                // The image part comes from customImagePath and is replaced by the thumbnail when
                // a video was chosen, so a video post sends clip.mp4.jpg as "image" and clip.mp4
                // as "file".
                MultipartBody.Part body = null;
                if (hasImage != null && hasImage) {
                    File file = new File(customImagePath);
                    body = MultipartBody.Part.createFormData("image", file.getName(),
                            RequestBody.create(MediaType.parse("image/*"), file));
                }

                if (hasImage != null && hasImage && thumbFile!= null && hasFile) {
                    body = MultipartBody.Part.createFormData("image", thumbFile.getName(),
                            RequestBody.create(MediaType.parse("image/*"), thumbFile));
                }

                MultipartBody.Part fileBody = null;
                if (hasFile) {
                    File file = new File(customFilePath);
                    fileBody = MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.create(MediaType.parse("*/*"),file));
                }

                MultipartBody.Part musicBody = null;
                // Music id "0" marks a custom track, sent under the fixed name output-filtered.aac
                // whatever its path; other ids send no music part.
                if (musicId.equalsIgnoreCase("0")) {
                    File file = new File(customMusic);
                    musicBody = MultipartBody.Part.createFormData("music", "output-filtered.aac",
                            RequestBody.create(MediaType.parse("audio/*"), file));
                }

                RequestBody hashTagBody=null;
                // The JSON is parsed again into a new object and sent as an application/json part;
                // with an empty object this stays null.
                if (hashtagJson != null && hashtagJson.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(String.valueOf(hashtagJson));
                        hashTagBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Plain form fields for the credentials, title, music id and original post id.
                RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                RequestBody accessTokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
                RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(title));
                RequestBody musicBodyId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(musicId));
                RequestBody postBodyID = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(postId));

                // Privacy maps to 0 for "public" and 1 for anything else.
                int status=0;
                if (!privacy.equalsIgnoreCase("public"))
                    status =1;

                RequestBody privatePost = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(status));

                saveCall = APIclientData.getClient().create(AppApis.class).SendUserAddedPost(Utils.findheader(userId + accessToken), userIdBody, accessTokenBody, titleBody, musicBodyId, privatePost, postBodyID, body, fileBody, musicBody, hashTagBody);
                saveCall.enqueue(new retrofit2.Callback<SaveHashModel>() {
                    @Override
                    public void onResponse(Call<SaveHashModel> call, Response<SaveHashModel> response) {
                        // The progress dialog closes first on every response, before the body is
                        // checked.
                        Utils.HideProgressDialog();
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().getMsgcode()==1) {
                                    // Local temporary media is deleted only after the server
                                    // confirms msgcode 1.
                                    deleteTempFiles();
                                    responseMessage=response.body().getMessage();
                                    Utils.showToastShortColorToast(""+responseMessage,AddUserPostUserPostLandonCoral.this);
                                    if (type.equalsIgnoreCase("_receiver")) {
                                        finish();
                                        Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, SplashScreenActivityCameronCow.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    else if (type.equalsIgnoreCase("_slideshow"))  {
                                        finish();
                                        Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, MainActivityAdrianCottontop.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    else {
                                        Intent intent = new Intent();
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }
                                else if (response.body().getMsgcode()==0) {
                                    // Msgcode 0 shows the server's message and keeps the screen
                                    // open, so the user can submit again.
                                    Utils.showToastShortColorToast(""+response.body().getMessage(),AddUserPostUserPostLandonCoral.this);
                                }

                                else if (response.body().getMsgcode()==99) {
                                    Utils.UserPrefLogout(getApplicationContext());
                                }
                                else if (response.body().getMsgcode()==100) {
                                    Utils.showToastShort(response.body().getMessage(),AddUserPostUserPostLandonCoral.this);
                                    prefs.edit().clear().apply();
                                    finish();
                                    Intent intent = new Intent(AddUserPostUserPostLandonCoral.this, SplashScreenActivityCameronCow.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                // A non-2xx status shows a snackbar with id 1, whose action
                                // retries through trySubmit.
                                Utils.ShowLongSnakeBarForServerError(AddUserPostUserPostLandonCoral.this,1,snackListener);
                            }
                        } catch (Exception e) {
                            // A null body ends here without a message, with the dialog already
                            // closed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveHashModel> call, Throwable t) {
                        Utils.HideProgressDialog();
                        if (!call.isCanceled()) {
                            t.printStackTrace();
                            Utils.ShowLongSnakeBarForServerError(AddUserPostUserPostLandonCoral.this,1,snackListener);
                        }
                    }
                });

            }
        });

    }


    /**
     * Cache file for the video thumbnail; onCreate assigns it whenever a video path is given, even
     * if writing fails, so hasFile decides whether it is sent.
     */
    private File thumbFile;
    private int fileCounter=0;
    /**
     * Each pass deletes the fixed set of working files if present, then the numbered clip
     * snaku{n}.mp4 for the next n, and stops at the first missing number. With snaku1 and snaku2
     * present, it runs three passes and fileCounter ends at 3.
     */
    final void deleteTempFiles() {
        //for deleting all single and merged files
        while (true) {
            // fileCounter is a field, so a second call on the same instance continues from the
            // next number rather than from 1.
            fileCounter++;
            File outputFile=new File(AppconstantFtg.outputfile);
            File outputFile2=new File(AppconstantFtg.outputfile2);
            File filterFile=new File(AppconstantFtg.output_filter_file);
            File filterAudioFile=new File(AppconstantFtg.output_filter_audio);
            File trimmedVideoFile=new File(AppconstantFtg.gallery_trimed_video);
            File resizedVideoFile=new File(AppconstantFtg.gallery_resize_video);
            File tmpExtFile=new File(AppconstantFtg.app_folder+"/tmpext.mp4");

            if (outputFile.exists()){
                outputFile.delete();
            }

            if (outputFile2.exists()){
                outputFile2.delete();
            }

            if (filterFile.exists()){
                filterFile.delete();
            }

            if (filterAudioFile.exists()){
                filterAudioFile.delete();
            }

            if (trimmedVideoFile.exists()){
                trimmedVideoFile.delete();
            }
            if (resizedVideoFile.exists()){
                resizedVideoFile.delete();
            }
            if (tmpExtFile.exists()){
                tmpExtFile.delete();
            }

            // The clip check is the only exit from the loop; the fixed files are checked again on
            // every pass.
            File clipFile=new File(AppconstantFtg.app_folder+ "/snaku" +fileCounter+".mp4");
            if (clipFile.exists()){
                clipFile.delete();
            }
            else{
                break;
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views inflated by this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
