/*
 * Shows a two-column staggered grid of posts that are fetched page by page from the server through
 * Retrofit, with native ads mixed in. onCreate reads the arguments and preferences that fix the
 * category, source type, visibility and ad platform. onViewCreated wires the list, the adapter,
 * item clicks, scroll paging and pull to refresh. The initial load, refresh and pagination all set
 * pageCode and paginationTimestamp and then call fetchFeedPage, whose callback fills or replaces
 * feedItems and records each post's updated time for the next page. feedItems is read by the
 * adapter and holds posts, AdMob ad objects and a null loading placeholder. Activity results and
 * listener callbacks update matching entries in place.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterAppMainDashBoardChimpanzee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.otherpojo.SimpleMsgModel;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DataLocalForLikeCommentView;
import galneno.pojolocals.DataLocalForStoreModuleAndFeedDetails;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFullscreenFrgmentChow;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import custominterfaces.AdCustomListenerData;
import custominterfaces.PostActionListenerNewData;
import custominterfaces.PostEventListner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is also the listener for its own post actions, ad events and Facebook native ad
 * loading. The same instance is stored as postEventListener and adListener, so outcomes reported
 * to those listeners come back to the methods below.
 */
public class FragmentAppMainVideoStaggedViewLukeChinese extends Fragment implements View.OnClickListener, NativeAdsManager.Listener, AdCustomListenerData, PostActionListenerNewData, PostEventListner {
    /**
     * Category sent with every feed request. onCreate sets it to 0 for the two special source
     * values and keeps 589564, which marks the private list.
     */
    private int categoryId;
    /**
     * Holds "", "private" or "public". It is passed to the adapter and chooses the question shown
     * in showVisibilityDialog.
     */
    String visibility = "";
    /**
     * Zero unless the category argument was one of the two special values. On the first page it
     * picks which host activity receives the user info.
     */
    private int sourceType = 0;
    private String userId = "";
    private String accessToken = "";
    private SharedPreferences prefs;
    private int musicId = 0;
    /**
     * Only position 0 loads in onViewCreated; the other positions wait for setUserVisibleHint.
     */
    private int fragmentPosition = 0;


    private TextView backToTopText;
    RelativeLayout backToTopLayout;
    RecyclerView feedRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private View loaderView, errorView;
    private ImageView errorImage;
    private TextView headerText,retryText;
    /**
     * Built over feedItems. Every change made to feedItems here is followed by a matching notify
     * call on this adapter.
     */
    AdapterAppMainDashBoardChimpanzee feedAdapter;

    /**
     * Set to this fragment in onCreate and handed to the Utils calls for views, shares and
     * deletes, so their outcomes can reach this fragment's listener methods.
     */
    private PostEventListner postEventListener;
    /**
     * Set by PassSearchableText and sent with every feed request.
     */
    private String searchText = "";
    /**
     * Holds the most recent feed request made by fetchFeedPage.
     */
    private Call<DadaDashboardFeedMix> feedCall;
    /**
     * Zero means the first page. It is raised before paginateFeed and lowered again when a later
     * page fails, so the next scroll asks for the same page.
     */
    private int pageCode = 0;
    /**
     * Gates scroll paging. paginateFeed turns it off for the duration of a request, and a
     * non-empty page or a failed request turns it back on.
     */
    private boolean hasMorePages = true;
    /**
     * Index of the null loading placeholder added by paginateFeed. The response handlers remove
     * the entry at this index.
     */
    int lastItemIndex = 0;


    private final int secondRequestCode = 2145;

    /**
     * Mixed list holding server posts, UnifiedNativeAd objects added by insertNativeAds, and one
     * null placeholder while a later page loads.
     */
    final ArrayList<Object> feedItems = new ArrayList<>();
    /**
     * Sent with each request. It is 0 for the first page; otherwise it is the smallest updated
     * time collected so far.
     */
    private long paginationTimestamp = 0;
    /**
     * Updated times of every post received since the last successful first page. paginateFeed
     * takes the minimum of this list, and openFullscreenFeed forwards the whole list.
     */
    private final ArrayList<Long> paginateTimestamps = new ArrayList<>();

    /**
     * Position of the most recently tapped post, set in openFeedDetail.
     */
    private int selectedIndex = 0;



    /**
     * Divisor for the full screen ad rule in openFeedDetail. It is read from preferences with a
     * default of 4 and must not be 0, or the modulo throws.
     */
    private int adOpenLimit;



    /**
     * Created only when the chosen platform is not admob, so it is null on the admob path.
     */
    private NativeAdsManager fbAdsManager;
    /**
     * Ads loaded through AdMob. insertNativeAds picks from this list at random.
     */
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Positions that already hold an ad, so later calls to insertNativeAds do not insert twice at
     * the same index.
     */
    private final ArrayList<Integer> adInsertedPositions = new ArrayList<>();

    /**
     * Set once setUserVisibleHint has started the first load.
     */
    private boolean initialLoadDone = false;
    private StaggeredGridLayoutManager layoutManager;




    /**
     * getArguments() must be non-null. Bundle.getInt returns 0 for a missing key, so a missing
     * cat_id means category 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        categoryId = getArguments().getInt("cat_id");
        otherUserId = getArguments().getString("other_user_id","");
        musicId = getArguments().getInt("music_id");
        fragmentPosition = getArguments().getInt("frag_pos");

        // The two special values move into sourceType, and the request category drops to 0. For
        // example, cat_id 36589201 leaves categoryId at 0 and sourceType at 36589201.
        if (categoryId == 36589201) {
            categoryId = 0;
            sourceType = 36589201;
        } else if (categoryId == 36589202) {
            categoryId = 0;
            sourceType = 36589202;
        }

        // Visibility becomes private for category 589564 and public for source 36589202; in every
        // other case it stays empty.
        if(categoryId == 589564){
            visibility = "private";
        }else {
            if(sourceType == 36589202){
                visibility = "public";
            }
        }

        // Missing login values fall back to "x". userId is later checked with
        // Utils.checkUserLoginOrNot before any action that needs a login.
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        adOpenLimit = prefs.getInt("ad_activity_open_limit", 4);

        // "fb" or "admob" is used as stored, ignoring case, and a null value counts as admob.
        String platformSetting = prefs.getString("ad_platform_1", "admob");
        if(platformSetting==null){
            platformSetting="admob";
        }
        if(platformSetting.equalsIgnoreCase("fb")){
            adPlatform = "fb";
        } else if(platformSetting.equalsIgnoreCase("admob")){
            adPlatform = "admob";
        } else{
            // Any other value picks one of the two platforms at random
            boolean pickFacebook = (Math.random() < 0.5);
            if(pickFacebook){
                adPlatform = "fb";
            }else {
                adPlatform = "admob";
            }
        }

        // Must be set before any click handler runs, since those handlers pass this field to
        // Utils.
        postEventListener = this;

        // A Facebook native ad manager for one ad is set up here. Its ads are requested later, at
        // most once, in onViewCreated or setUserVisibleHint.
        if(!adPlatform.equalsIgnoreCase("admob")){
            fbAdsManager = new NativeAdsManager(getActivity(), getString(R.string.native_id_fb),1);
            fbAdsManager.setListener(FragmentAppMainVideoStaggedViewLukeChinese.this);
        }

        // Preloads a full screen ad through the app class so that one is ready before a post is
        // opened.
        AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 3);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_main_dashboard_only_video_status_business_latest_ameson, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backToTopText = view.findViewById(R.id.txtBackToTop);
        backToTopLayout = view.findViewById(R.id.relativeTopBackTopMsg);
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        feedRecycler = view.findViewById(R.id.postsRecyclerView);


        swipeRefresh.setColorSchemeResources(
                R.color.colorAppMain,
                R.color.color_registered,
                R.color.color_completed
        );

        // Must be set before openFeedDetail runs. showFullAd receives this listener, and the post
        // opening continues in AdEventListener.
        adListener = this;


        // Two vertical columns whose items may have different heights.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        feedRecycler.setLayoutManager(layoutManager);
        // The adapter gets fbAdsManager and the current isNativeAdLoaded value. On the Facebook
        // path, onAdsLoaded later sets the flag and redraws the whole list.
        feedAdapter = new AdapterAppMainDashBoardChimpanzee(
                getActivity(),feedItems,userId,categoryId,visibility,fbAdsManager,isNativeAdLoaded
        );
        feedRecycler.setAdapter(feedAdapter);
        feedRecycler.setHasFixedSize(true);
        // With no item animator, placeholder, ad and page inserts change the grid without
        // animation.
        feedRecycler.setItemAnimator(null);
        feedAdapter.notifyDataSetChanged();

        // whatClick codes from the adapter choose the action. The entry at position is cast to a
        // post, so clicks must come only from post rows, not from ads or the placeholder.
        feedAdapter.setOnItemClickListener(new AdapterAppMainDashBoardChimpanzee.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int whatClick, String txtShow) {
                if(position!= RecyclerView.NO_POSITION){
                    DadaDashboardFeedMix.DashboardList feedItem = (DadaDashboardFeedMix.DashboardList)feedItems.get(position);
                    // A tap on the post counts a view on the server and opens the fullscreen list,
                    // possibly after a full screen ad.
                    if(whatClick==0){
                        Utils.sendPostView(position,getActivity(),userId,accessToken,feedItem.getUserId(),feedItem.getModuleDataId(),postEventListener);
                        openFeedDetail(feedItem,position);
                    }else if(whatClick==1){
                        // When Utils.checkUserLoginOrNot returns true, the login screen opens
                        // instead and the return skips the like request.
                        if(Utils.checkUserLoginOrNot(userId)){
                            Intent signupIntent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                            startActivity(signupIntent);
                            return;
                        }
                        Utils.sendLikeDislikePOST(getActivity(),userId,accessToken,feedItem.getUserId(),feedItem.getModuleDataId(),feedItem.getIsYouLiked());

                    }else if(whatClick==11){

                        if(Utils.checkUserLoginOrNot(userId)){
                            Intent signupIntent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                            startActivity(signupIntent);
                            return;
                        }
                        // Opens the like and comment screen on tab 0. The result comes back to
                        // onActivityResult under commentRequestCode, carrying the post position as
                        // feed_pos.
                        likeCommentData = buildLikeCommentData(feedItem);

                        Intent intent = new Intent(getActivity(), ActivityCommentLikeRyanChinook.class);
                        intent.putExtra("like_model", likeCommentData);
                        intent.putExtra("feed_pos", position);
                        intent.putExtra("tab_pos", 0);
                        startActivityForResult(intent, commentRequestCode);
                    }else if(whatClick==2){

                        if(Utils.checkUserLoginOrNot(userId)){
                            Intent signupIntent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                            startActivity(signupIntent);
                            return;
                        }
                        // Same screen as code 11, but opened on tab 1.
                        likeCommentData = buildLikeCommentData(feedItem);

                        Intent intent = new Intent(getActivity(), ActivityCommentLikeRyanChinook.class);
                        intent.putExtra("like_model", likeCommentData);
                        intent.putExtra("feed_pos", position);
                        intent.putExtra("tab_pos", 1);
                        startActivityForResult(intent, commentRequestCode);
                    }else if(whatClick==9981){
                        // Code 9981 opens the poster's own list of posts, preloading a full screen
                        // ad first.
                        AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                        Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                        intent.putExtra("other_user_id",feedItem.getUserId());
                        startActivity(intent);
                    } else if(whatClick==3){
                        // Reports the share to the server first, then shares the post text, the
                        // app link and the post file through the share helper.
                        Utils.sendShareViewPoints(position,getActivity(),userId,accessToken,feedItem.getUserId(),feedItem.getModuleDataId(),postEventListener);
                        String msg = feedItem.getText()+"\n"+getString(R.string.appsharelink);
                        Utils.shareWithWhatsApp(getActivity(),msg,feedItem.getFile());
                    }else if(whatClick==4){
                        // Code 4 passes the post file to Utils for downloading.
                        Utils.CheckFileInLocalForDownload(getActivity(),feedItem.getFile());
                    }else if(whatClick==2568){
                        // Deletion is confirmed in a Utils dialog. The list entry is removed only
                        // in PostActionReciver, when a "Deleted" action reports success.
                        Utils.openDeleteConfirmation(getActivity(),position,userId,accessToken,feedItem.getUserId(),feedItem.getModuleDataId(),postEventListener);
                    }else if(whatClick==5874){
                        // Code 5874 asks whether to switch the post's visibility.
                        showVisibilityDialog(feedItem.getModuleDataId());
                    }
                }

            }
        });

        feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    final int visibleItemCount = layoutManager.getChildCount();
                    final int totalItemCount = layoutManager.getItemCount();
                    // In a staggered grid each column has its own first visible position; the
                    // first column's value is used.
                    int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);

                    int firstVisibleItem = 0;
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        firstVisibleItem = firstVisibleItems[0];
                    }
                    // Example: with 10 items, 6 attached children and the first column starting at
                    // 4, 6 + 4 >= 10, so the end is near. Loading then also needs the last child's
                    // bottom to sit inside the list's height.
                    if (hasMorePages && visibleItemCount + firstVisibleItem >= totalItemCount) {
                        boolean loadMore = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight();
                        if (loadMore) {
                            // pageCode is raised before paginateFeed, and the offline and failure
                            // paths lower it again.
                            pageCode = pageCode + 1;
                            paginateFeed();
                        }
                    }
                }

            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed();
            }
        });



        // Only the fragment at position 0 loads right away. The others load in setUserVisibleHint
        // when they first become visible.
        if(fragmentPosition == 0){
            // adsRequested, shared with setUserVisibleHint, makes the Facebook ad request happen
            // at most once per fragment instance.
            if (!adPlatform.equalsIgnoreCase("admob") && !adsRequested) {
                adsRequested = true;
                fbAdsManager.loadAds();
            }
            loadInitialFeed();
        }



        errorView.setOnClickListener(this);
        backToTopLayout.setOnClickListener(this);
    }

    /**
     * Lazy first load for the other pager positions. It runs only when the fragment is visible,
     * the hint says visible, this path has not loaded before and feedItems is empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (isVisible()) {
            if (isVisibleToUser && !initialLoadDone) {
                if(feedItems.size()==0){
                    if (!adPlatform.equalsIgnoreCase("admob") && !adsRequested) {
                        adsRequested = true;
                        fbAdsManager.loadAds();
                    }
                    loadInitialFeed();
                    initialLoadDone = true;
                }
            }
        }
    }




    /**
     * Copies the post fields into the model kept in feedDetailsData. openFullscreenFeed reads its
     * module id to find the selected post.
     */
    private static DataLocalForStoreModuleAndFeedDetails buildFeedDetails(DadaDashboardFeedMix.DashboardList feedItem) {
        return new DataLocalForStoreModuleAndFeedDetails(
                feedItem.getModuleDataId(),
                feedItem.getUserId(),
                feedItem.getText(),
                feedItem.getImage(),
                feedItem.getFile(),
                feedItem.getKeyhash(),
                feedItem.getCreatedUnixDate(),
                feedItem.getUpdatedUnixDate(),
                feedItem.getVisitCount(),
                feedItem.getLikeCount(),
                feedItem.getCommentCount(),
                feedItem.getShare_count(),
                feedItem.getIsYouLiked(),
                feedItem.getIsYouCommented(),
                feedItem.getUserProfileImg(),
                feedItem.getUserName(),
                feedItem.getIs_following()
        );
    }

    /**
     * Copies the ids, flags and counts that the like and comment screen needs. The result is sent
     * as the "like_model" extra.
     */
    private static DataLocalForLikeCommentView buildLikeCommentData(DadaDashboardFeedMix.DashboardList feedItem) {
        return new DataLocalForLikeCommentView(
                feedItem.getModuleDataId(),
                feedItem.getUserId(),
                feedItem.getIsYouLiked(),
                feedItem.getIsYouCommented(),
                feedItem.getVisitCount(),
                feedItem.getLikeCount(),
                feedItem.getCommentCount()
        );
    }

    /**
     * Reloads from the first page. The old posts stay in feedItems until a first page with msgcode
     * 1 replaces them.
     */
    private void refreshFeed() {
        swipeRefresh.setRefreshing(true);
        // This offline check only stops the spinner and warns; the posted runnable checks the
        // network again before doing anything.
        if (!Utils.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            showFeedSnackBar(1);
        }
        // The reset and the request run in a later message on the current thread's looper, after
        // the spinner state has been applied.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(getActivity())) {
                    paginationTimestamp = 0;
                    pageCode = 0;
                    hasMorePages = true;
                    // Only the AdMob ads and their positions are cleared, so insertNativeAds can
                    // place fresh ads after the list is replaced. Facebook ads are kept.
                    if(adPlatform.equalsIgnoreCase("admob")) {
                        nativeAds.clear();
                        adInsertedPositions.clear();
                    }
                    fetchFeedPage();
                } else {
                    showFeedSnackBar(1);
                }
            }
        });
    }

    /**
     * Type 1 is used here for no network and type 2 for failed requests.
     */
    private void showFeedSnackBar(int type) {
        Utils.ShowLongSnakeBarForFeedList(getActivity(), type);
    }

    /**
     * Full-screen load that hides the error view, shows the loader and hides the list until the
     * first response. Offline, it shows the error view with type 1 instead. The retry tap and
     * PassSearchableText also use it.
     */
    private void loadInitialFeed() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorState();
            loaderView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            fetchFeedPage();
        } else {
            showErrorState(1);
        }
    }

    /**
     * Type 1 means no connection, 2 a failure and 3 no data. Any other value keeps the previous
     * text and image but still shows the view.
     */
    private void showErrorState(int errorType) {
        retryText.setText("Retry");
        if (errorType == 1) {
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorType == 2) {
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (errorType == 3) {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Single request path for first and later pages. Callers set pageCode and paginationTimestamp
     * beforehand, and the callback branches on pageCode to either replace the list or fill the
     * placeholder.
     */
    private void fetchFeedPage() {
        // A new seed is drawn only for the first page. nextInt(900000000) minus 100000000 gives a
        // range of -100000000 to 799999999, and the same seed is reused for later pages and passed
        // to the fullscreen screen.
        if (pageCode == 0) {
            randomSeed = new Random().nextInt(900000000) - 100000000;
        }

        // The header value comes from Utils.findheader over the request values joined in this
        // order: other user id, token, category, user id, timestamp and seed.
        feedCall = APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(
                Utils.findheader(otherUserId + accessToken + categoryId + userId + paginationTimestamp + randomSeed),
                userId,
                accessToken,
                paginationTimestamp,
                randomSeed,
                "",
                categoryId,
                otherUserId,
                pageCode,searchText,musicId);

        // Retrofit on Android delivers these callbacks on the main thread, so views are changed
        // directly.
        feedCall.enqueue(new Callback<DadaDashboardFeedMix>() {
            @Override
            public void onResponse(Call<DadaDashboardFeedMix> call, Response<DadaDashboardFeedMix> response) {
                try {
                    // The old list and timestamps are cleared only when a first page with msgcode
                    // 1 arrives, so the previous posts stay on screen during a refresh and after a
                    // failed one.
                    if (pageCode == 0) {
                        // The full-screen loader belongs only to the first page, so later pages
                        // leave it alone.
                        loaderView.setVisibility(View.GONE);
                    }

                    if (response.isSuccessful()) {
                        // msgcode 1 carries data, 0 means nothing found, 99 logs the user out and
                        // 100 clears preferences and restarts the app.
                        if (response.body().getMsgcode() == 1) {
                            if (pageCode == 0) {
                                feedItems.clear();
                                paginateTimestamps.clear();
                                feedAdapter.notifyDataSetChanged();
                                try {
                                    // User info goes to the host activity chosen by sourceType or
                                    // category. A host of another type, or empty user info,
                                    // throws, and the catch below lets the feed still load.
                                    if (sourceType == 36589201) {
                                        ((ActivityUserAddedPostJonathanCollie) getActivity()).PassDataToMain(
                                                response.body().getUserinfo().get(0).getUser_profile(),
                                                response.body().getUserinfo().get(0).getUser_name(),
                                                response.body().getUserinfo().get(0).getUnique_user_name(),
                                                response.body().getUserinfo().get(0).getFollowers_count(),
                                                response.body().getUserinfo().get(0).getFollowing_count(),
                                                response.body().getUserinfo().get(0).getI_am_following(),
                                                response.body().getUserinfo().get(0).getTotal_posts(),
                                                response.body().getUserinfo().get(0).getShort_info(),
                                                response.body().getUserinfo().get(0).getTotal_liked(),
                                                response.body().getUserinfo().get(0).getUser_rank(),
                                                response.body().getUserinfo().get(0).getContact_no(),
                                                response.body().getUserinfo().get(0).getIntagram_url(),
                                                response.body().getUserinfo().get(0).getWebsite_url(),
                                                response.body().getUserinfo().get(0).getTwitter_url(),
                                                response.body().getUserinfo().get(0).getYoutube_url()
                                        );
                                    } else if (sourceType == 36589202 || categoryId == 589564) {
                                        ((MainActivityAdrianCottontop) getActivity()).PassDataToDasBoard(
                                                response.body().getUserinfo().get(0).getUser_profile(),
                                                response.body().getUserinfo().get(0).getUser_name(),
                                                response.body().getUserinfo().get(0).getUnique_user_name(),
                                                response.body().getUserinfo().get(0).getFollowers_count(),
                                                response.body().getUserinfo().get(0).getFollowing_count(),
                                                response.body().getUserinfo().get(0).getI_am_following(),
                                                response.body().getUserinfo().get(0).getTotal_posts(),
                                                response.body().getUserinfo().get(0).getShort_info(),
                                                response.body().getUserinfo().get(0).getTotal_liked(),
                                                response.body().getUserinfo().get(0).getPrivate_count(),
                                                response.body().getUserinfo().get(0).getUser_rank(),
                                                response.body().getUserinfo().get(0).getFavourite_count()
                                        );
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Adds the posts in server order and records each post's updated time
                            // for the next page's timestamp.
                            if (response.body().getDashboardList().size() > 0) {
                                feedItems.addAll(response.body().getDashboardList());
                                for (int i = 0; i < response.body().getDashboardList().size(); i++) {
                                    paginateTimestamps.add(response.body().getDashboardList().get(i).getUpdatedUnixDate());
                                }
                                if (pageCode == 0) {
                                    if(feedItems.size()==0){
                                        showErrorState(3);
                                    }
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if(adPlatform.equalsIgnoreCase("admob")) {
                                            // AdMob ads are requested after each successful first
                                            // page, asking for a single ad.
                                            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_id_admob));
                                            admobLoader = builder.forUnifiedNativeAd(
                                                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                                        @Override
                                                        public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
                                                            // Every loaded ad is kept, but insertion waits until
                                                            // the loader has finished; the failure listener
                                                            // covers the same finishing point.
                                                            nativeAds.add(unifiedNativeAd);
                                                            if (!admobLoader.isLoading()) {
                                                                insertNativeAds();
                                                            }
                                                        }
                                                    }).withAdListener(new AdListener() {
                                                @Override
                                                public void onAdFailedToLoad(int errorCode) {
                                                    if (!admobLoader.isLoading()) {
                                                        insertNativeAds();
                                                    }
                                                }
                                            }).build();
                                            admobLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.admb_test_device_id)).build(), 1);
                                        }
                                    }
                                    // clearURlPrivewArray is called on the adapter before the full
                                    // redraw of the replaced list.
                                    feedAdapter.clearURlPrivewArray();
                                    feedAdapter.notifyDataSetChanged();
                                } else {
                                    // Replace the loading placeholder with the new page
                                    feedItems.remove(lastItemIndex);
                                    feedAdapter.notifyItemRemoved(lastItemIndex);
                                    // The page's posts were appended after the placeholder. For
                                    // example, with the placeholder at 20 and 10 new posts at 21
                                    // to 30, removing it shifts them to 20 to 29, which is the
                                    // range notified here.
                                    feedAdapter.notifyItemRangeInserted(lastItemIndex, response.body().getDashboardList().size());
                                    // The new page may reach new multiples of 8, so ads are placed
                                    // again there.
                                    insertNativeAds();
                                }
                                // Runs for first and later pages alike, and checks the list
                                // length.
                                showBackToTopIfLong();
                                // Re-enables scroll paging, which paginateFeed turned off.
                                hasMorePages = true;
                                hideErrorState();
                            } else {
                                // An empty page ends paging. If the list is empty too, the no-data
                                // view shows; otherwise the placeholder is removed.
                                if(feedItems.size()==0){
                                    showErrorState(3);
                                    hasMorePages = false;
                                }else {
                                    hasMorePages = false;
                                    feedItems.remove(lastItemIndex);
                                    feedAdapter.notifyItemRemoved(lastItemIndex);
                                    feedRecycler.scrollToPosition(lastItemIndex);
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            // msgcode 0 on a later page ends paging and drops the placeholder.
                            if (pageCode > 0) {
                                hasMorePages = false;
                                feedItems.remove(lastItemIndex);
                                feedAdapter.notifyItemRemoved(lastItemIndex);
                                feedRecycler.scrollToPosition(lastItemIndex);
                                hideErrorState();
                            } else {
                                // On the first page, paging stays enabled while the no-data view
                                // shows.
                                hasMorePages = true;
                                showErrorState(3);
                            }
                        } else if (response.body().getMsgcode() == 99) {
                            // msgcode 99 passes the application context to Utils to log the user
                            // out.
                            Utils.UserPrefLogout(getActivity().getApplicationContext());
                        } else if (response.body().getMsgcode() == 100) {
                            if(getActivity() == null){
                                return;
                            }
                            Utils.showToastShort(response.body().getMessage(),getActivity());
                            // Clears every app preference, finishes the host and starts the splash
                            // screen in a new task that replaces the old one.
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // For an HTTP error, a later page undoes its paging step, while the first
                        // page shows the error view.
                        if (pageCode > 0) {
                            showFeedSnackBar(2);
                            feedItems.remove(lastItemIndex);
                            feedAdapter.notifyItemRemoved(lastItemIndex);
                            feedRecycler.scrollToPosition(lastItemIndex);
                            // Lowering pageCode by one, with paging re-enabled, makes the next
                            // scroll request the same page again.
                            pageCode = pageCode - 1;
                            hasMorePages = true;
                        } else {
                            showErrorState(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response lands here. On a later page the
                    // placeholder is removed, a snack bar is shown and paging may ask for the same
                    // page again; on the first page the error screen is shown.
                    if (pageCode > 0) {
                        showFeedSnackBar(2);
                        feedItems.remove(lastItemIndex);
                        feedAdapter.notifyItemRemoved(lastItemIndex);
                        feedRecycler.scrollToPosition(lastItemIndex);
                        pageCode = pageCode - 1;
                        hasMorePages = true;
                    } else {
                        showErrorState(2);
                    }
                    e.printStackTrace();
                }
                // Runs after every outcome of onResponse, except the early return for msgcode 100
                // when no activity is attached.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DadaDashboardFeedMix> call, Throwable t) {
                // A cancelled call changes nothing on screen.
                if(!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageCode > 0) {
                        showFeedSnackBar(2);
                        // Removal is wrapped in try so that a missing placeholder does not stop
                        // the paging reset below.
                        try {
                            feedItems.remove(lastItemIndex);
                            feedAdapter.notifyItemRemoved(lastItemIndex);
                            feedRecycler.scrollToPosition(lastItemIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pageCode = pageCode - 1;
                        hasMorePages = true;
                    } else {
                        showErrorState(2);
                    }
                    if (loaderView != null) {
                        loaderView.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Raises the local view count by one when the server accepted the view. No notify call
     * follows.
     */
    @Override
    public void PostViewAction(int position, boolean isReceived) {
        if (getActivity() != null) {
            if (isReceived) {
                int newViewCount = ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getVisitCount() + 1;
                ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).setVisitCount(newViewCount);
            }
        }
    }

    /**
     * Only shows a toast; the list is not changed here.
     */
    @Override
    public void DeleteAction(int position, boolean isSuccess) {
        if (getActivity() != null) {
            if (isSuccess) {
                Utils.showToastShort("Post Deleted", getActivity());
            } else {
                Utils.showToastShort("Unable to Delete post", getActivity());
            }
        }
    }



    @Override
    public void onClick(View view) {
        // The back-to-top banner hides itself and reloads the feed from the first page. The error
        // view retries the full-screen load.
        switch (view.getId()) {
            case R.id.relativeTopBackTopMsg: {
                if (backToTopLayout.getVisibility() == View.VISIBLE) {
                    backToTopLayout.setVisibility(View.GONE);
                }
                refreshFeed();
            }
            break;
            case R.id.relative_error: {
                loadInitialFeed();
            }
            break;
        }
    }

    /**
     * Called after full screen ad events. It returns when the fragment is detached or the host is
     * finishing.
     */
    @Override
    public void AdEventListener(final int eventType, int uniqueId) {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Preloads the next full screen ad. eventType 4, the same value openFeedDetail
                // passes to showFullAd, continues into openFullscreenFeed.
                AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 3);
                if (eventType == 4) {
                    openFullscreenFeed();
                }
            }
        });
    }


    /**
     * Read from the other_user_id argument. It is sent with every request and is part of the
     * header value.
     */
    private String otherUserId = "";
    /**
     * Request code for which a RESULT_OK result carrying is_refresh set to true reloads the feed.
     */
    private final int refreshRequestCode = 5071;

    /**
     * Becomes true only when the Facebook ad manager reports loaded ads.
     */
    public boolean isNativeAdLoaded = false;

    /**
     * Adapter count taken at the start of insertNativeAds; it bounds the positions that are
     * checked.
     */
    private int itemCountBeforeAds = 0;
    /**
     * Seed for the server ordering. It is drawn on each first page and forwarded to the fullscreen
     * screen.
     */
    private long randomSeed = 0;
    /**
     * Ensures Facebook ads are requested only once per fragment instance.
     */
    private boolean adsRequested = false;

    /**
     * Request code of the like and comment screen, handled in onActivityResult.
     */
    private final int commentRequestCode = 1785;
    private DataLocalForLikeCommentView likeCommentData = null;
    private DataLocalForStoreModuleAndFeedDetails feedDetailsData = null;

    private AdLoader admobLoader;

    /**
     * Most recently tapped post. openFullscreenFeed reads it, including when resumed from
     * AdEventListener.
     */
    private DadaDashboardFeedMix.DashboardList selectedPost;
    private String extraText="";
    private AdCustomListenerData adListener;

    /**
     * After onCreate this is always "fb" or "admob", and the many branches below compare it
     * ignoring case.
     */
    private String adPlatform = "admob";


    @Override
    public void onAdsLoaded() {
        // Facebook ad manager callback. It marks ads as available and redraws the whole list.
        if (!adPlatform.equalsIgnoreCase("admob")) {
            if (feedAdapter != null) {
                isNativeAdLoaded = true;
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAdError(AdError error) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case refreshRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getBooleanExtra("is_refresh", false)) {
                        try {
                            refreshFeed();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case commentRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // Writes the new comment count and flag into the post at feed_pos. Positions
                    // at or past the end of the list are ignored.
                    int newCommentCount = data.getIntExtra("comment_count", 0);
                    int feedPos = data.getIntExtra("feed_pos", 0);
                    int hasCommented = data.getIntExtra("is_you_commented", 0);
                    try {
                        if (feedPos < feedItems.size()) {
                            ((DadaDashboardFeedMix.DashboardList) feedItems.get(feedPos)).setCommentCount(newCommentCount);
                            ((DadaDashboardFeedMix.DashboardList) feedItems.get(feedPos)).setIsYouCommented(hasCommented);
                            feedAdapter.notifyItemChanged(feedPos);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A RESULT_OK result for request code 1484 reloads from the first page.
            case 1484:
                if (resultCode == Activity.RESULT_OK) {
                    refreshFeed();
                }
                break;
        }
    }

    /**
     * Applies an action result to the post at position. A follow sets is_following to 2, share and
     * view add one to their counts, a successful delete removes the entry and a failed one shows
     * the message. Action names match ignoring case, and positions at or past the end of the list
     * are ignored.
     */
    @Override
    public void PostActionReciver(int position,String actionType,boolean success,String message) {
        if(position < feedItems.size()){
            if(actionType.equalsIgnoreCase("follow")){
                if(success){
                    ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).setIs_following(2);
                    feedAdapter.notifyItemChanged(position);
                }
            }else if(actionType.equalsIgnoreCase("whatsapp")){
                if(success){
                    ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).setShare_count(((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getShare_count()+1);
                    feedAdapter.notifyItemChanged(position);
                }
            }else if(actionType.equalsIgnoreCase("view")){
                if(success){
                    ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).setVisitCount(((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getVisitCount()+1);
                    feedAdapter.notifyItemChanged(position);
                }
            }else if(actionType.equalsIgnoreCase("Deleted")){
                if(success){
                    feedItems.remove(position);
                    feedAdapter.notifyItemRemoved(position);
                }else {
                    Utils.showToastShort(message,getActivity());
                }
            }

        }
    }





    /**
     * Sets the search text and reloads from page 0 with the full-screen loader. Paging stays off
     * until a non-empty page turns it back on.
     */
    public void PassSearchableText(String text){
        searchText=text;
        pageCode=0;
        hasMorePages=false;
        loadInitialFeed();
    }



    public void chnagePostState(int postId){
        // Asks the server to change the post's state. On msgcode 1 it shows the server message and
        // reloads the feed; any other code only shows the message.
        APIclientData.getClient().create(AppApis.class).ChageStateOfPost(Utils.findheader(userId+postId+accessToken),userId,accessToken,postId).enqueue(new Callback<SimpleMsgModel>() {
            @Override
            public void onResponse(Call<SimpleMsgModel> call, Response<SimpleMsgModel> response) {
                try{
                    // An HTTP error only shows the generic error toast.
                    if(!response.isSuccessful()){
                        Utils.showToastShortForErrorOccured(getActivity());
                        return;
                    }
                    if(response.body().getMsgcode()==1){
                        Utils.showToastShort(response.body().getMessage(),getActivity());
                        refreshFeed();
                    }else {
                        Utils.showToastShort(response.body().getMessage(),getActivity());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }

            @Override
            public void onFailure(Call<SimpleMsgModel> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    Utils.showToastShortForErrorOccured(getActivity());
                }
            }
        });
    }



    private void openFullscreenFeed() {
        // Counts this opening for the full screen ad rule in openFeedDetail.
        AppClassChinchilla.openActCount++;

        likeCommentData = buildLikeCommentData(selectedPost);
        feedDetailsData = buildFeedDetails(selectedPost);

        // The fullscreen screen gets only posts, along with the paging state, so it can continue
        // the same sequence of pages.
        ArrayList<DadaDashboardFeedMix.DashboardList> feedForFullscreen = new ArrayList<>();
        int selectedFeedIndex = 0;
        for (int x = 0; x < feedItems.size(); x++) {
            if (feedItems.get(x) != null) {
                // Null placeholders and native ads are skipped; every other entry is cast to a
                // post.
                if (!(feedItems.get(x) instanceof UnifiedNativeAd)) {
                    feedForFullscreen.add((DadaDashboardFeedMix.DashboardList) feedItems.get(x));
                }
            }
        }
        // The position is found by module id because ads shift indexes in feedItems. For example,
        // a post at index 9 after an ad at 8 becomes index 8. If nothing matches, the index stays
        // 0.
        for (int x = 0; x < feedForFullscreen.size(); x++) {
            if (feedForFullscreen.get(x).getModuleDataId().equals(feedDetailsData.getModuleDataId())) {
                selectedFeedIndex = x;
                break;
            }
        }

        Intent intent = new Intent(getActivity(), ActivityFullscreenFrgmentChow.class);
        intent.putExtra("arr_data_list", feedForFullscreen);
        intent.putExtra("arr_paginate", paginateTimestamps);
        intent.putExtra("random", randomSeed);
        intent.putExtra("pagecode", pageCode);
        intent.putExtra("pos", selectedFeedIndex);
        intent.putExtra("cat_id", categoryId);
        startActivity(intent);
    }


    /**
     * Stores the tapped post so that openFullscreenFeed can use it either immediately or after the
     * ad.
     */
    private void openFeedDetail(DadaDashboardFeedMix.DashboardList feedItem, int position) {
        selectedIndex = position;
        selectedPost = feedItem;
        // Show a full screen ad every adOpenLimit openings, then continue from AdEventListener
        if (AppClassChinchilla.openActCount % adOpenLimit == 0) {
            // With the default limit of 4, the ad comes first when openActCount is 0, 4, 8 and so
            // on, because openFullscreenFeed raises the count each time a post opens.
            AppClassChinchilla.getAppInstance().showFullAd((AppCompatActivity) getActivity(), 4, adListener, 1);
        } else {
            openFullscreenFeed();
        }
    }


    /**
     * The wording follows the list's visibility, not the post's. Yes sends the change only when
     * online and otherwise leaves the dialog open.
     */
    private void showVisibilityDialog(Integer postId) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_switch_post_entley_coati);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        TextView txtConfirmText = dialog.findViewById(R.id.txtConfirmText);
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        TextView txtYes = dialog.findViewById(R.id.txtYes);

        if(visibility.equalsIgnoreCase("public")){
            txtConfirmText.setText("You want to make this video private ?");
        }else if(visibility.equalsIgnoreCase("private")){
            txtConfirmText.setText("You want to make this video public ?");
        }else {
            txtConfirmText.setText("error");
        }
        dialog.setCancelable(true);

        txtYes.setOnClickListener(view -> {
            if(Utils.isNetworkAvailable(getActivity())){
                chnagePostState(postId);
                dialog.dismiss();
            }else {
                Utils.showToastShortForNoInternet(getActivity());
            }
        });
        txtNo.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The caller has already raised pageCode. When offline, this lowers it back and shows the
     * no-network snack bar.
     */
    private void paginateFeed() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Collections.min throws on an empty list, so at least one post must have been
            // received since the last first page.
            paginationTimestamp = Collections.min(paginateTimestamps);
            // Paging stays off while this request runs, so further scroll events cannot start a
            // second request. A non-empty page or a failed request turns it back on.
            hasMorePages = false;
            // The adapter count is taken before the null is added, so it equals the placeholder's
            // index.
            lastItemIndex = feedAdapter.getItemCount();
            // Null entry acts as the loading placeholder at the end of the list
            feedItems.add(null);
            // The insert notification is posted so that it runs after the current scroll callback,
            // not during it.
            feedRecycler.post(new Runnable() {
                @Override
                public void run() {
                    feedAdapter.notifyItemInserted(lastItemIndex);
                    feedRecycler.scrollToPosition(lastItemIndex);
                }
            });
            fetchFeedPage();
        } else {
            pageCode = pageCode - 1;
            showFeedSnackBar(1);
        }
    }

    /**
     * Places AdMob ads into feedItems at positions 8, 16, 24 and so on, below the current count,
     * and skips positions used before.
     */
    private void insertNativeAds() {
        if(adPlatform.equalsIgnoreCase("admob")) {
            if (nativeAds.size() > 0) {
                itemCountBeforeAds = feedAdapter.getItemCount();
                // Example: with 20 items, positions 8 and 16 get ads, and each insert pushes the
                // later entries down by one.
                if (itemCountBeforeAds > 7) {
                    // Put a random loaded ad at every 8th position not used yet
                    for (int i = 1; i < itemCountBeforeAds; i++) {
                        if (i % 8 == 0) {
                            if (!adInsertedPositions.contains(i)) {
                                // The same loaded ad object may appear at several positions.
                                UnifiedNativeAd currentNativeAd = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                feedItems.add(i, currentNativeAd);
                                adInsertedPositions.add(i);
                                feedAdapter.notifyItemInserted(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the back-to-top banner when the list holds more than 15 entries, counting ads and
     * placeholders. If it is still visible after 4 seconds, it is hidden.
     */
    private void showBackToTopIfLong(){
        if(feedItems.size()>15){
            backToTopLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (backToTopLayout.getVisibility() == View.VISIBLE) {
                        backToTopLayout.setVisibility(View.GONE);
                    }
                }
            }, 4000);
        }
    }

    /**
     * Left empty; follow state changes in PostActionReciver instead.
     */
    @Override
    public void FollowAction(int position, boolean isResponse) {

    }


}
