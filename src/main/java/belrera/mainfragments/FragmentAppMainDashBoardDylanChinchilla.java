/*
 * Shows a vertically paged, full-screen feed of video posts fetched page by page from a Retrofit
 * API, with native ads placed at every fifth slot and one shared VideoView moved into whichever
 * page is selected. feedItems is the one list shared with the adapter; it holds posts and
 * UnifiedNativeAd objects, so handlers check the type before casting. fetchFeed fills it: pageCode
 * 0 replaces the list, and later pages append using the oldest loaded post date as a cursor, while
 * canPaginate blocks a second request until the first ends. Taps arrive from the adapter as
 * numeric action codes and lead to Utils requests, other screens, a bottom sheet or an audio
 * download for the recorder. Results come back through the listener callbacks and
 * onActivityResult, which update the item at the given position, while the paused flag keeps the
 * player silent whenever the fragment is hidden or paused.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterMainDashBoardDashBoardEliasChinook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DataHashtagAsSubCatList;
import galneno.pojolocals.DataLocalForLikeCommentView;
import galneno.pojolocals.DataLocalForStoreModuleAndFeedDetails;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.MyBounceInterpolatorJko;
import apputil.Utils;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.dueeeke.videoplayer.player.VideoView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityDataByCategoryChinstrap;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitySpamForStatusVideoHunterCockroach;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityVideoFromMusicIdConnorCommon;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import custominterfaces.AdCustomListenerData;
import custominterfaces.PostActionListenerNewData;
import custominterfaces.PostEventListner;

import dkplayer.OnViewPagerListener;
import dkplayer.TikTokController;
import dkplayer.TikTokRenderViewFactory;
import dkplayer.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import recording.RecorderActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the ad, post-action and post-event listener interfaces itself; onCreate and
 * onViewCreated store this in postEventListener and adListener, which are handed to Utils and the
 * application instance so their results return here by feed position.
 */
public class FragmentAppMainDashBoardDylanChinchilla extends Fragment implements View.OnClickListener, AdCustomListenerData, PostActionListenerNewData, PostEventListner {

    private SwipeRefreshLayout swipeRefresh;
    private View loaderView, errorView;
    private TextView headerText, retryText, backToTopText;
    private ImageView errorImage;
    /**
     * Tapping this layout hides it if it is showing and then refreshes the feed from the first
     * page.
     */
    private RelativeLayout backToTopLayout;

    /**
     * pageCode is 0 for the first page; pagination increments it before each request, and every
     * failure path for a later page decrements it again so the same page is asked for next time.
     */
    private int spareCount = 0, pageCode = 0;
    /**
     * onActivityResult refreshes the feed when a result with this request code is OK and carries
     * is_refresh set to true.
     */
    private final int refreshRequestCode = 5071;
    /**
     * Sent unchanged as a parameter with every feed request.
     */
    private String lastToken = "";
    /**
     * Taken from the arguments; sent with each feed request and included in the text the request
     * header is built from.
     */
    private String otherUserId = "";
    /**
     * Backing list of the adapter, holding both posts and native ads; positions passed to any
     * callback index into this list, so inserts and removals must be followed by the matching
     * adapter notify call.
     */
    private ArrayList<Object> feedItems = new ArrayList<>();
    /**
     * Posts handed in through the arguments for the preloaded list type; copied into feedItems in
     * onCreate.
     */
    private ArrayList<DadaDashboardFeedMix.DashboardList> passedList = new ArrayList<>();
    private AdapterMainDashBoardDashBoardEliasChinook adapter;
    private Call<DadaDashboardFeedMix> feedCall;
    private SharedPreferences prefs;
    /**
     * Position to start playing once the layout manager finishes its first layout; set to -1 after
     * use so onInitComplete plays it at most once, and reset to initialPos by refreshFeed.
     */
    private int restorePos = 0;
    /**
     * Random value sent with each feed request; fetchFeed draws a new one only for page 0, so all
     * later pages reuse the seed of the first page.
     */
    private long randomSeed = 0;
    /**
     * One updated date per loaded post; its minimum becomes sinceTime for the next page. Page 0
     * responses with msgcode 1 clear it before adding the new dates.
     */
    private ArrayList<Long> paginateDates = new ArrayList<>();

    String userId = "";
    String accessToken = "";
    /**
     * listType stays 0 unless the cat_id argument is one of the two codes handled in onCreate;
     * fragPos decides whether the feed loads on view creation.
     */
    private int catId = 0, listType = 0, isDashboard = 0, fragPos = 0;
    /**
     * Filled only when isDashboard is 1; otherwise an empty string is sent with each request.
     */
    private String fcmToken = "";
    /**
     * Gate for the next page request: cleared just before a page request and when the server
     * reports no more posts, set again after a page arrives with posts or a later page fails.
     */
    private boolean canPaginate = true;
    /**
     * adLimit is read from preferences with 4 as its default.
     */
    private int loadedCount = 0, adLimit;
    /**
     * Request code for the comment and like screens; their result updates the comment count of the
     * post at the returned position.
     */
    private final int commentRequestCode = 1785;
    private DataLocalForLikeCommentView likeModel = null;
    private DataLocalForStoreModuleAndFeedDetails storeModel = null;
    /**
     * Cursor sent with each request: 0 on the first page, otherwise the oldest date in
     * paginateDates.
     */
    private long sinceTime = 0;
    /**
     * actionType keeps the code of the last tapped action, which AdEventListener reads when an ad
     * event 9 arrives to choose between sharing to WhatsApp (code 3) and to all apps.
     */
    private int feedTab = 0, actionType = 0;
    /**
     * Passed as an extra to the category screen when a verified hashtag is tapped.
     */
    private final ArrayList<DataHashtagAsSubCatList.HashtagsList> hashtagList = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * True once onViewCreated has started an ad loader for a preloaded list, so the first page
     * response does not start another loader.
     */
    private boolean hasNativeAd = false;
    /**
     * Loaded native ads; each insertion picks one of them at random, so the same ad object can
     * appear at several positions.
     */
    private final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private int adInsertCount = 0;
    /**
     * Indices already given an ad, so repeated insertion passes after new pages never put a second
     * ad at the same index; cleared by refreshFeed.
     */
    private final ArrayList<Integer> insertedAdPositions = new ArrayList<>();
    AdCustomListenerData adListener;
    /**
     * Post of the last tap; the sheet actions and AdEventListener act on it.
     */
    private DadaDashboardFeedMix.DashboardList selectedItem;

    /**
     * lastPageIndex is the page the scroll listener last computed; lastPaginatePos is the position
     * that last triggered pagination, reset to -1 so the same position can retry; initialPos is
     * the starting position restored on refresh.
     */
    private int lastPageIndex = -1, lastPaginatePos = -1, initialPos = 0;
    /**
     * Shared by both download paths and AudioExtractTask, which dismisses it after the audio
     * extraction.
     */
    private Dialog progressDialog;
    PostEventListner postEventListener;

    /**
     * One player is created per view and moved between pages, so at most one video plays at a
     * time.
     */
    protected VideoView mVideoView;
    TikTokController controller;
    /**
     * When true the state listener pauses the player as soon as it reports prepared or playing,
     * and page selection does not start playback.
     */
    private boolean paused = false;
    RecyclerView recyclerView;
    /**
     * Index of the post whose video was last placed in the player; it starts at 0.
     */
    int playingPos;
    int isHome = 0;
    /**
     * Set after the first load triggered by becoming visible, so later visibility changes do not
     * reload.
     */
    private boolean autoLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be created with an
        // arguments bundle.
        isHome = getArguments().getInt("is_home");
        isDashboard = getArguments().getInt("is_dashboard");
        fragPos = getArguments().getInt("frag_pos");
        otherUserId = getArguments().getString("other_user_id");
        catId = getArguments().getInt("cat_id");
        // A cat_id equal to either code is not a category: it is moved into listType and catId
        // becomes 0, so requests ask for no category.
        if (catId == 36589201) {
            catId = 0;
            listType = 36589201;
        } else if (catId == 9856895) {
            // list opened with preloaded feed data and pagination state
            catId = 0;
            listType = 9856895;
            // Unchecked casts: the bundle must hold an ArrayList of posts under arr_data_list and
            // an ArrayList of Long dates under arr_paginate, or the cast fails here or later when
            // elements are read.
            passedList = (ArrayList<DadaDashboardFeedMix.DashboardList>) getArguments().getSerializable("arr_data_list");
            paginateDates = (ArrayList<Long>) getArguments().getSerializable("arr_paginate");
            randomSeed = getArguments().getLong("random", 0);
            pageCode = getArguments().getInt("pagecode", 0);
            restorePos = getArguments().getInt("pos", 0);
            // restorePos is consumed and set to -1 after the first layout, while initialPos keeps
            // the same value for refreshFeed to restore.
            initialPos = getArguments().getInt("pos", 0);
            // The preloaded posts are in the list before the adapter is built, so they show
            // without a network request.
            feedItems.addAll(passedList);
        }
        // Missing user id or access token fall back to "x".
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        adLimit = prefs.getInt("ad_activity_open_limit", 4);
        // Asks the application instance to load a full-screen ad, with argument 3, when the
        // fragment is created.
        AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 3);
        postEventListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_main_dashboard_new_profile_new_ayden, container, false);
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
        recyclerView = view.findViewById(R.id.postsRecyclerView);
        swipeRefresh.setColorSchemeResources(R.color.colorAppMain, R.color.color_registered, R.color.color_completed);
        // The player loops its video and draws through the TikTok render view factory, with one
        // controller whose control component is swapped per page.
        mVideoView = new VideoView(getActivity());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        controller = new TikTokController(getActivity());
        mVideoView.setVideoController(controller);
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Playback start is asynchronous, so a video that finishes preparing after the
                // fragment was paused or hidden is paused again here instead of playing unseen.
                if ((playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PREPARED) && paused && mVideoView != null) {
                    mVideoView.pause();
                }
            }
        });
        adListener = this;

        if (isDashboard == 1) {
            try {
                // The stored FCM token is used when present; otherwise it is asked from
                // FirebaseInstanceId, and any exception leaves an empty token.
                fcmToken = prefs.getString("extra_user_fcm_token", "");
                if (fcmToken.equalsIgnoreCase(""))
                    fcmToken = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                fcmToken = "";
            }
        }
        // Vertical paging layout manager: each item fills the list and the callbacks below report
        // page selection, release and first layout.
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        // With no item animator, the inserts and changes from ad placement and count updates are
        // applied without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The page index is the scroll offset divided by the list height; with a height of
                // 2000 and an offset of 9000 the page is 4. Work happens only when this index
                // changes.
                int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int height = recyclerView.getHeight();
                int page = verticalScrollOffset / height;
                if (page != lastPageIndex) {
                    lastPageIndex = page;
                    // Pagination starts when the second-last item becomes current: with 10 items,
                    // page 8. The same check runs in onPageSelected and onPageForPagination, and
                    // whichever reaches a position first records it in lastPaginatePos so the
                    // others skip it.
                    if (lastPageIndex != lastPaginatePos && lastPageIndex == feedItems.size() - 2 && adapter != null) {
                        lastPaginatePos = lastPageIndex;
                        if (canPaginate) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // pageCode is raised before the request and undone if it fails;
                                // sinceTime is the oldest loaded date, and canPaginate is cleared
                                // so no second request starts before this one ends.
                                pageCode++;
                                sinceTime = Collections.min(paginateDates);
                                canPaginate = false;
                                fetchFeed();
                            } else {
                                // Offline: clearing lastPaginatePos lets the same position try
                                // again when it is reached later, and the user gets a snackbar.
                                lastPaginatePos = -1;
                                showFeedError(1);
                            }
                        }
                    }
                }
            }
        });
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Plays the starting post once after the first layout. If that position holds an
                // ad, the method returns before restorePos is cleared, so it stays set.
                if (restorePos != -1) {
                    if (feedItems.get(restorePos) instanceof UnifiedNativeAd) {
                        return;
                    }
                    final int position = restorePos;
                    if (getActivity() != null && !getActivity().isFinishing() && !paused)
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first attached child's tag is taken as the ViewHolder of the
                                // page to play into.
                                AdapterMainDashBoardDashBoardEliasChinook.ViewHolderPostMixData viewHolder = (AdapterMainDashBoardDashBoardEliasChinook.ViewHolderPostMixData) recyclerView.getChildAt(0).getTag();
                                if (mVideoView != null) {
                                    // A View can have only one parent, so the player is released
                                    // and detached from its old page before it is added to the new
                                    // container.
                                    mVideoView.release();
                                    dkplayer.Utils.removeViewFormParent(mVideoView);
                                }

                                String videoUrl = ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getFile();
                                videoUrl = Utils.originalURL(videoUrl);
                                if (mVideoView != null) {
                                    mVideoView.setUrl(videoUrl);
                                    // Adding the player at index 0 puts it beneath the other
                                    // children of the container, so the overlay drawn by the page
                                    // stays on top.
                                    controller.addControlComponent(viewHolder.mTikTokView, true);
                                    viewHolder.mPlayerContainer.addView(mVideoView, 0);
                                    if (mVideoView.getRootView() != null) {
                                        // The player is centred in its container, which must be a
                                        // RelativeLayout for this cast to hold.
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        mVideoView.setLayoutParams(params);
                                    }
                                    mVideoView.start();
                                }

                                playingPos = position;
                            }
                        });
                    // Cleared even when the runnable was skipped because the activity was
                    // finishing or the fragment paused.
                    restorePos = -1;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page whose video is in the player releases it; releasing any other page
                // leaves playback alone.
                if (playingPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(final int position, boolean isBottom) {
                // Selecting the page already in the player does nothing, so the video is not
                // restarted, no second view is reported and no pagination check runs.
                if (playingPos == position) {
                    return;
                }
                // Ad pages have no video, so they neither move the player nor report a view or
                // check pagination.
                if (feedItems.get(position) instanceof UnifiedNativeAd) {
                    return;
                }
                // When paused or the activity is finishing, no video starts, but the view report
                // and the pagination check below still run.
                if (getActivity() != null && !getActivity().isFinishing() && !paused)
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdapterMainDashBoardDashBoardEliasChinook.ViewHolderPostMixData viewHolder = (AdapterMainDashBoardDashBoardEliasChinook.ViewHolderPostMixData) recyclerView.getChildAt(0).getTag();
                            if (mVideoView != null) {
                                mVideoView.release();
                                dkplayer.Utils.removeViewFormParent(mVideoView);
                            }
                            String videoUrl = ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getFile();
                            videoUrl = Utils.originalURL(videoUrl);
                            if (mVideoView != null) {
                                mVideoView.setUrl(videoUrl);
                                controller.addControlComponent(viewHolder.mTikTokView, true);
                                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                                if (mVideoView.getRootView() != null) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    mVideoView.setLayoutParams(params);
                                }
                                mVideoView.start();
                            }
                            playingPos = position;
                        }
                    });
                // Reports a view of this post; the result returns through postEventListener with
                // the same position, where the local visit count is raised.
                Utils.sendPostView(position, getActivity(), userId, accessToken, ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getUserId(), ((DadaDashboardFeedMix.DashboardList) feedItems.get(position)).getModuleDataId(), postEventListener);

                if (position != lastPaginatePos && position == feedItems.size() - 2 && adapter != null) {
                    lastPaginatePos = position;
                    if (canPaginate) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            pageCode++;
                            sinceTime = Collections.min(paginateDates);
                            canPaginate = false;
                            fetchFeed();
                        } else {
                            lastPaginatePos = -1;
                            showFeedError(1);
                        }
                    }
                }
            }

            @Override
            public void onPageForPagination(int position) {
                // Same pagination rule as in onPageSelected, run when the layout manager reports a
                // position for pagination.
                if (position != lastPaginatePos && position == feedItems.size() - 2 && adapter != null) {
                    lastPaginatePos = position;
                    if (canPaginate) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            pageCode++;
                            sinceTime = Collections.min(paginateDates);
                            canPaginate = false;
                            fetchFeed();
                        } else {
                            lastPaginatePos = -1;
                            showFeedError(1);
                        }
                    }
                }
            }
        });

        // The adapter receives the feedItems list itself, not a copy, so every change to the list
        // here is what the adapter shows after the notify calls.
        adapter = new AdapterMainDashBoardDashBoardEliasChinook(getActivity(), feedItems, userId, listType, isHome);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        adapter.setOnItemClickListener((position, type, data) -> {
            // Taps on a view whose position is no longer valid, and taps on ads, are ignored
            // before selectedItem is set.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (feedItems.get(position) instanceof UnifiedNativeAd) {
                return;
            }
            selectedItem = (DadaDashboardFeedMix.DashboardList) feedItems.get(position);
            actionType = type;
            if (type == 36987001) {
                // follow / unfollow, with an interstitial every fourth time
                AppconstantFtg.FOLLOW_ADS_COUNT++;
                if (AppconstantFtg.FOLLOW_ADS_COUNT == 4) {
                    AppconstantFtg.FOLLOW_ADS_COUNT = 0;
                    AppClassChinchilla.getAppInstance().showFullAd((AppCompatActivity) getActivity(), 458, adListener, 1);
                }
                Utils.FollowUnfollowUser(position, userId, selectedItem.getUserId(), accessToken, 1, getActivity(), postEventListener);
            } else if (type == 5487) {
                // hashtag: "id,name,verified"
                String[] tokens = data.split(",");
                if (!tokens[2].equalsIgnoreCase("1")) {
                    Utils.showToastShort("wait for verify tag !", getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityDataByCategoryChinstrap.class);
                intent.putExtra("cat_id", Integer.parseInt(tokens[0]));
                intent.putExtra("cat_name", tokens[1]);
                intent.putExtra("arr_hashtag_list", hashtagList);
                startActivity(intent);
            } else if (type == 1) {
                // like / dislike
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    startActivity(intent);
                    return;
                }
                // Sends the like or dislike with the current liked state; no local count is
                // changed here.
                Utils.sendLikeDislikePOST(getActivity(), userId, accessToken, selectedItem.getUserId(), selectedItem.getModuleDataId(), selectedItem.getIsYouLiked());
            } else if (type == 11) {
                // open comments tab
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    startActivity(intent);
                    return;
                }
                // The comment and likes screens get a snapshot of the post's counts; feed_pos
                // comes back in their result so onActivityResult can update this same post, and
                // tab_pos picks the starting tab, 0 here and 1 for likes.
                likeModel = new DataLocalForLikeCommentView(selectedItem.getModuleDataId(), selectedItem.getUserId(), selectedItem.getIsYouLiked(), selectedItem.getIsYouCommented(), selectedItem.getVisitCount(), selectedItem.getLikeCount(), selectedItem.getCommentCount());
                Intent intent = new Intent(getActivity(), ActivityCommentLikeRyanChinook.class);
                intent.putExtra("like_model", likeModel);
                intent.putExtra("feed_pos", position);
                intent.putExtra("tab_pos", 0);
                startActivityForResult(intent, commentRequestCode);
            } else if (type == 2) {
                // open likes tab
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    startActivity(intent);
                    return;
                }
                likeModel = new DataLocalForLikeCommentView(selectedItem.getModuleDataId(), selectedItem.getUserId(), selectedItem.getIsYouLiked(), selectedItem.getIsYouCommented(), selectedItem.getVisitCount(), selectedItem.getLikeCount(), selectedItem.getCommentCount());
                Intent intent = new Intent(getActivity(), ActivityCommentLikeRyanChinook.class);
                intent.putExtra("like_model", likeModel);
                intent.putExtra("feed_pos", position);
                intent.putExtra("tab_pos", 1);
                startActivityForResult(intent, commentRequestCode);
            } else if (type == 9981) {
                // open the poster's profile
                AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                intent.putExtra("other_user_id", selectedItem.getUserId());
                startActivity(intent);
            } else if (type == 9982) {
                // report post
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    getActivity().startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivitySpamForStatusVideoHunterCockroach.class);
                intent.putExtra("data_id", selectedItem.getModuleDataId());
                getActivity().startActivity(intent);
            } else if (type == 568978) {
                // videos that use the same music
                if (!(selectedItem.getMusic_data_id() == 0)) {
                    Intent intent = new Intent(getActivity(), ActivityVideoFromMusicIdConnorCommon.class);
                    intent.putExtra("model", selectedItem);
                    startActivity(intent);
                }
            } else if (type == 6974) {
                // record with this sound
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    startActivity(intent);
                    return;
                }
                Log.e("opbodbdrb", "0");

                // With a music id above 0 the music file itself is downloaded as SelectedAudio.aac
                // and the recorder gets its title and id; otherwise the post's video is downloaded
                // and its audio track is extracted.
                if (selectedItem.getMusic_data_id() > 0) {
                    Log.e("opbodbdrb", "1--" + selectedItem.getMusic_url());
                    final String downloadAudioUrl = selectedItem.getMusic_url();
                    final String audioName = selectedItem.getMusic_title();
                    final Integer audioID = (selectedItem.getMusic_data_id());

                    try {
                        // The listed characters are left as they are, so the slashes, query
                        // separators and existing percent escapes of a URL survive while other
                        // characters are encoded.
                        final String encodedURL = Uri.encode(downloadAudioUrl, "@#&=*+-_.,:!?()/~'%");
                        // Anonymous listeners can capture only effectively final locals, so the
                        // progress values are kept in single-element arrays they can change.
                        final int[] currentProgress = {0};
                        final int[] lastProgress = {0};
                        progressDialog = new Dialog(getActivity());
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.dialog_alert_pregress_eonardo_cockatoo);
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        final DonutProgress donutProgress = progressDialog.findViewById(R.id.donut_progress);
                        progressDialog.show();
                        // If the downloader reports id 1 as running, the tap pauses it, and if
                        // paused, resumes it; in both cases the new dialog closes and no new
                        // download starts.
                        int downloadId = 1;
                        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                            PRDownloader.pause(downloadId);
                            progressDialog.dismiss();
                            return;
                        }
                        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                            PRDownloader.resume(downloadId);
                            progressDialog.dismiss();
                            return;
                        }
                        PRDownloader
                                .download(encodedURL, AppconstantFtg.app_folder, "SelectedAudio.aac")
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
                                        // Progress is a whole percent: 512000 of 2048000 bytes
                                        // gives 25. The donut view is updated only when that
                                        // percent changes.
                                        currentProgress[0] = (int) (progress.currentBytes * 100 / progress.totalBytes);
                                        if (currentProgress[0] != lastProgress[0]) {
                                            lastProgress[0] = currentProgress[0];
                                            donutProgress.setProgress(currentProgress[0]);
                                        }
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // The recorder gets the music title and id, with
                                        // orig_post_id "0" since the sound is not taken from a
                                        // post.
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(getActivity(), RecorderActivity.class);
                                        intent.putExtra("sound_name", audioName);
                                        intent.putExtra("sound_id", audioID + "");
                                        intent.putExtra("orig_post_id", "0");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {
                                        progressDialog.dismiss();
                                        if (getActivity() != null) {
                                            Utils.showToastShort("Try Again", getActivity());
                                        }
                                    }

                                });
                    } catch (Exception e) {
                        // Any exception while setting up the dialog or download shows this toast
                        // instead.
                        Utils.showToastShort("No Viewer App Detect !", getActivity());
                    }
                } else {
                    // no music attached: download the video and extract its audio track
                    Log.e("opbodbdrb", "2--" + selectedItem.getFile());
                    final String downloadURL = selectedItem.getFile();
                    final String audioUserName = selectedItem.getUserName();
                    final String postId = String.valueOf(selectedItem.getModuleDataId());
                    try {
                        // The video URL is trimmed and passed through Utils.originalURL before
                        // encoding, as is done for playback.
                        final String encodedURL = Uri.encode(Utils.originalURL(downloadURL.trim()), "@#&=*+-_.,:!?()/~'%");
                        final int[] currentProgress = {0};
                        final int[] lastProgress = {0};

                        progressDialog = new Dialog(getActivity());
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.dialog_alert_pregress_eonardo_cockatoo);
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        final DonutProgress donutProgress = progressDialog.findViewById(R.id.donut_progress);
                        progressDialog.show();
                        int downloadId = 1;
                        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                            PRDownloader.pause(downloadId);
                            progressDialog.dismiss();
                            return;
                        }
                        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                            PRDownloader.resume(downloadId);
                            progressDialog.dismiss();
                            return;
                        }
                        PRDownloader
                                .download(encodedURL, AppconstantFtg.app_folder, "tmpext.mp4")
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
                                        currentProgress[0] = (int) (progress.currentBytes * 100 / progress.totalBytes);
                                        if (currentProgress[0] != lastProgress[0]) {
                                            lastProgress[0] = currentProgress[0];
                                            donutProgress.setProgress(currentProgress[0]);
                                        }
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // The dialog stays open while the task runs; its
                                        // onPostExecute dismisses it. Arguments are, in order, the
                                        // downloaded video, the audio output path, the poster's
                                        // name and the post id.
                                        AudioExtractTask audioExtract = new AudioExtractTask();
                                        audioExtract.execute(AppconstantFtg.app_folder + "/tmpext.mp4", AppconstantFtg.app_folder + "/SelectedAudio.aac", audioUserName, postId + "");
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {
                                        progressDialog.dismiss();
                                        if (getActivity() != null) {
                                            Utils.showToastShort("Try Again", getActivity());
                                        }
                                    }

                                });
                    } catch (Exception e) {
                        Utils.showToastShort("No Viewer App Detect !", getActivity());
                    }
                }
            } else if (type == 60895) {
                // favourite
                if (Utils.checkUserLoginOrNot(userId)) {
                    Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                    startActivity(intent);
                    return;
                }
                // Sends the favourite action; its result returns through postEventListener by
                // position.
                Utils.sendFavouriteAction(position, getActivity(), userId, accessToken, selectedItem.getUserId(), selectedItem.getModuleDataId(), postEventListener);
            } else if (type == 6970) {
                // share to WhatsApp
                String txt = selectedItem.getText() + "\n" + getString(R.string.appsharelink);
                Utils.shareWithWhatsApp(getActivity(), txt, selectedItem.getFile());
            } else if (type == 5897) {
                // more options sheet
                DadaDashboardFeedMix.DashboardList item = selectedItem;
                try {
                    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.MyBottomSheetDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_hep_more_option_entley);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    ImageView imgViewDownload, imgViewWhatsApp, imgViewDelete, imgViewMore, imgFavourite;
                    TextView txtViewCount;
                    RelativeLayout realtiveReport;
                    imgViewDownload = dialog.findViewById(R.id.imgViewDownload);
                    imgFavourite = dialog.findViewById(R.id.imgFavourite);
                    imgViewWhatsApp = dialog.findViewById(R.id.imgViewWhatsApp);
                    imgViewDelete = dialog.findViewById(R.id.imgViewFacebook);
                    imgViewMore = dialog.findViewById(R.id.imgViewMore);
                    txtViewCount = dialog.findViewById(R.id.txtmore);
                    realtiveReport = dialog.findViewById(R.id.realtiveReport);
                    // The visit count goes through a string to a long, then Utils.format for
                    // display.
                    txtViewCount.setText(Utils.format(Long.parseLong(item.getVisitCount() + "")) + " viewed for this video");
                    // The delete button (imgViewDelete) is shown only on the user's own posts. Its
                    // click opens the delete confirmation.
                    if (userId.equalsIgnoreCase(item.getUserId())) {
                        imgViewDelete.setVisibility(View.VISIBLE);
                    } else {
                        imgViewDelete.setVisibility(View.GONE);
                    }

                    // The icon reflects the post's current favourite flag, 1 meaning favourite.
                    if (item.getIs_favuorite() == 1) {
                        imgFavourite.setImageResource(R.drawable.img_n_p_fav_ole_chinook);
                    } else {
                        imgFavourite.setImageResource(R.drawable.img_n_p_unfav_raxton_chinchilla);
                    }

                    imgViewDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // Every third download tap shows an ad with event 743 instead;
                            // AdEventListener then downloads selectedItem's file. Taps 1 and 2
                            // download straight away and the counter resets at 3.
                            AppconstantFtg.DOWNLOAD_ADS_COUNT++;
                            if (AppconstantFtg.DOWNLOAD_ADS_COUNT == 3) {
                                AppconstantFtg.DOWNLOAD_ADS_COUNT = 0;
                                AppClassChinchilla.getAppInstance().showFullAd((AppCompatActivity) getActivity(), 743, adListener, 1);
                            } else {
                                Utils.CheckFileInLocalForDownload(getActivity(), item.getFile());
                            }
                        }
                    });
                    imgFavourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logged-in users see the flag toggled and the icon bounce at once,
                            // before the request is sent; others go to the login screen.
                            if (!Utils.checkUserLoginOrNot(userId)) {
                                if (feedItems == null)
                                    return;
                                if (feedItems.get(position) == null)
                                    return;
                                DadaDashboardFeedMix.DashboardList feed = (DadaDashboardFeedMix.DashboardList) feedItems.get(position);
                                if (feed.getIs_favuorite() == 1) {
                                    feed.setIs_favuorite(0);
                                    Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                                    MyBounceInterpolatorJko interpolator = new MyBounceInterpolatorJko(0.2, 20);
                                    myAnim.setInterpolator(interpolator);
                                    imgFavourite.startAnimation(myAnim);
                                    imgFavourite.setImageResource(R.drawable.img_n_p_unfav_raxton_chinchilla);
                                } else {
                                    feed.setIs_favuorite(1);
                                    Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                                    MyBounceInterpolatorJko interpolator = new MyBounceInterpolatorJko(0.2, 20);
                                    myAnim.setInterpolator(interpolator);
                                    imgFavourite.startAnimation(myAnim);
                                    imgFavourite.setImageResource(R.drawable.img_n_p_fav_ole_chinook);
                                }
                                Utils.sendFavouriteAction(position, getActivity(), userId, accessToken, item.getUserId(), item.getModuleDataId(), postEventListener);
                            } else {
                                Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                                startActivity(intent);
                                return;
                            }
                        }
                    });

                    imgViewWhatsApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // Every third WhatsApp tap shows an ad with event 871; AdEventListener
                            // then shares selectedItem. The other taps share straight away.
                            AppconstantFtg.WHTASP_ADS_COUNT++;
                            if (AppconstantFtg.WHTASP_ADS_COUNT == 3) {
                                AppconstantFtg.WHTASP_ADS_COUNT = 0;
                                AppClassChinchilla.getAppInstance().showFullAd((AppCompatActivity) getActivity(), 871, adListener, 1);
                            } else {
                                String txt = item.getText() + "\n" + getResources().getString(R.string.appsharelink);
                                Utils.shareWithWhatsApp(getActivity(), txt, item.getFile());
                            }
                        }
                    });

                    imgViewDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirmation sends the delete request; a successful result
                            // reaches PostActionReciver as Deleted, which removes the post at this
                            // position.
                            Utils.openDeleteConfirmation(getActivity(), position, userId, accessToken, item.getUserId(), item.getModuleDataId(), postEventListener);
                            dialog.cancel();
                        }
                    });

                    imgViewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String txt = item.getText() + "\n" + getResources().getString(R.string.appsharelink);
                            Utils.shareWithAllApps(getActivity(), txt, item.getFile());
                            dialog.cancel();
                        }
                    });
                    realtiveReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logged-out users go to the login screen; others open the report
                            // screen for this post. The sheet is closed in both cases.
                            if (Utils.checkUserLoginOrNot(userId)) {
                                Intent intent = new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class);
                                getActivity().startActivity(intent);
                                dialog.dismiss();
                            } else {
                                Intent intent = new Intent(getActivity(), ActivitySpamForStatusVideoHunterCockroach.class);
                                intent.putExtra("data_id", item.getModuleDataId());
                                getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        swipeRefresh.setOnRefreshListener(() -> {
            // With one post or none the pull gesture does not refresh.
            if (feedItems == null)
                return;
            if (feedItems.size() <= 1)
                return;
            refreshFeed();
        });

        // Only the fragment at position 0 loads on view creation; others load when first shown
        // through setUserVisibleHint, and the preloaded list type never loads here.
        if (fragPos == 0 && listType != 9856895)
            loadFeed();

        if (listType == 9856895) {
            // For a preloaded list whose start position is inside the list, ads are requested now,
            // since no first-page response will request them, and the list scrolls to the start
            // position.
            if (feedItems.size() > restorePos) {
                hasNativeAd = true;
                adLoader = new AdLoader.Builder(getActivity(), getString(R.string.native_id_admob))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                nativeAds.add(unifiedNativeAd);
                                // Ads are placed only once the loader is no longer loading; a
                                // failed load also places whatever ads did arrive.
                                if (!adLoader.isLoading()) {
                                    insertNativeAds();
                                }
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                if (!adLoader.isLoading()) {
                                    insertNativeAds();
                                }
                            }
                        }).build();
                // Requests one native ad, with the device id from the string resource registered
                // as a test device.
                adLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.admb_test_device_id)).build(), 1);
                adapter.notifyItemChanged(restorePos);
                recyclerView.scrollToPosition(restorePos);
            }
        }

        errorView.setOnClickListener(this);
        backToTopLayout.setOnClickListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mVideoView exists only after onViewCreated, so visibility changes before that leave
        // paused unchanged.
        if (mVideoView != null) {
            if (isVisibleToUser) {
                paused = false;
            } else {
                paused = true;
                clearVideoPlay();
            }
        }
        // The first time the fragment is visible with an empty list, the feed loads once; the
        // preloaded list type is skipped.
        if (isVisible() && isVisibleToUser) {
            if (!autoLoaded) {
                if (feedItems.size() == 0) {
                    if (listType != 9856895) {
                        loadFeed();
                        autoLoaded = true;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Releases the player when the fragment is destroyed.
            mVideoView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the flag; playback starts again only when a page is selected or laid out.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        clearVideoPlay();
    }

    /**
     * Setting paused as well as pausing means a video still preparing is paused by the state
     * listener when it becomes ready.
     */
    public void clearVideoPlay() {
        if (mVideoView != null) {
            paused = true;
            mVideoView.pause();
        }
    }

    private void refreshFeed() {
        // With no network the spinner stops and a snackbar shows at once; the posted runnable
        // checks again and shows the snackbar a second time if still offline.
        swipeRefresh.setRefreshing(true);
        if (!Utils.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            showFeedError(1);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Resets the cursor, page, ad state, start position and pagination gate;
                    // feedItems is left as is until a successful first-page response replaces it.
                    sinceTime = 0;
                    pageCode = 0;
                    nativeAds.clear();
                    insertedAdPositions.clear();
                    restorePos = initialPos;
                    canPaginate = true;
                    fetchFeed();
                } else {
                    showFeedError(1);
                }
            }
        });
    }

    /**
     * Snackbar over the list, used when posts are already shown; showErrorState instead uses the
     * full error view.
     */
    private void showFeedError(int errorType) {
        Utils.ShowLongSnakeBarForFeedList(getActivity(), errorType);
    }

    private void loadFeed() {
        // requireNonNull throws if the fragment is no longer attached. The loader covers the
        // screen and the list stays hidden until the response arrives.
        if (Utils.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
            hideErrorState();
            loaderView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            fetchFeed();
        } else {
            showErrorState(1);
        }
    }

    // 1 = no internet, 2 = request failed, 3 = no data
    private void showErrorState(int errorType) {
        // Any other error type keeps the previous header and image but still shows the view.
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

    private void fetchFeed() {
        if (pageCode == 0) {
            // nextInt(900000000) gives 0 to 899999999, so the seed falls between -100000000 and
            // 799999999.
            final int min = -100000000;
            final int max = 900000000;
            Random random = new Random();
            randomSeed = random.nextInt(max) + min;
        }
        // The first argument is Utils.findheader over otherUserId, accessToken, catId, userId,
        // sinceTime and randomSeed concatenated in that order; the same values also go as separate
        // parameters.
        feedCall = APIclientData.getClient().create(AppApis.class).getdashBoardTextFeedData(Utils.findheader(otherUserId + accessToken + catId + userId + sinceTime + randomSeed), userId, accessToken, sinceTime, randomSeed, fcmToken, catId, otherUserId, pageCode, lastToken, feedTab);
        feedCall.enqueue(new Callback<DadaDashboardFeedMix>() {
            @Override
            public void onResponse(Call<DadaDashboardFeedMix> call, Response<DadaDashboardFeedMix> response) {
                try {
                    // On page 0 the old items and cursor dates are cleared only by a msgcode 1
                    // response, so a failed refresh keeps the posts shown.
                    if (pageCode == 0) {
                        // Any response to the first page hides the full-screen loader, whatever
                        // its outcome.
                        loaderView.setVisibility(View.GONE);
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            if (pageCode == 0) {
                                feedItems.clear();
                                paginateDates.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (response.body().getDashboardList().size() > 0) {
                                // posStart is the index where the new page begins, used to tell
                                // the adapter which items changed.
                                int posStart = feedItems.size();
                                feedItems.addAll(response.body().getDashboardList());
                                for (int i = 0; i < response.body().getDashboardList().size(); i++) {
                                    // One date per new post goes into paginateDates, so the next
                                    // sinceTime is the oldest of all loaded posts.
                                    paginateDates.add(response.body().getDashboardList().get(i).getUpdatedUnixDate());
                                }
                                if (pageCode == 0) {
                                    // The first ad loader starts here only if onViewCreated did
                                    // not start one; the fragment must still be attached to build
                                    // it.
                                    if (!hasNativeAd) {
                                        if (getActivity() == null) return;
                                        if (getActivity().isFinishing()) return;
                                        String unitId = getString(R.string.native_id_admob);
                                        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), unitId);
                                        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                            @Override
                                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                nativeAds.add(unifiedNativeAd);
                                                if (!adLoader.isLoading()) {
                                                    insertNativeAds();
                                                }
                                            }
                                        }).withAdListener(new AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                if (!adLoader.isLoading()) {
                                                    insertNativeAds();
                                                }
                                            }
                                        }).build();
                                        adLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.admb_test_device_id)).build(), 1);
                                    } else {
                                        if (nativeAds.size() > 0) {
                                            adInsertCount = adapter.getItemCount();
                                            if (adInsertCount > 4) {
                                                // Ads go at positions 5, 10, 15 and so on. The count
                                                // is taken before the loop, so with 12 items ads
                                                // land at 5 and 10, and the post that was at 5 moves
                                                // to 6; insertedAdPositions stops a second ad at the
                                                // same index on later passes.
                                                for (int i = 1; i < adInsertCount; i++) {
                                                    if (i % 5 == 0 && !insertedAdPositions.contains(i)) {
                                                        Random rand = new Random();
                                                        UnifiedNativeAd nativeAd = nativeAds.get(rand.nextInt(nativeAds.size()));
                                                        feedItems.add(i, nativeAd);
                                                        insertedAdPositions.add(i);
                                                        adapter.notifyItemInserted(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Marks the items from posStart onward as changed; ads are
                                    // then added at new multiples of 5.
                                    adapter.notifyItemRangeChanged(posStart, feedItems.size());
                                    if (nativeAds.size() > 0) {
                                        adInsertCount = adapter.getItemCount();
                                        if (adInsertCount > 4) {
                                            for (int i = 1; i < adInsertCount; i++) {
                                                if (i % 5 == 0 && !insertedAdPositions.contains(i)) {
                                                    Random rand = new Random();
                                                    UnifiedNativeAd nativeAd = nativeAds.get(rand.nextInt(nativeAds.size()));
                                                    feedItems.add(i, nativeAd);
                                                    insertedAdPositions.add(i);
                                                    adapter.notifyItemInserted(i);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reopens pagination only after a page that had posts.
                                canPaginate = true;
                                hideErrorState();
                            } else {
                                // An empty post list means no more posts: pagination stops, and
                                // the no-data view shows only when nothing is listed.
                                if (feedItems.size() == 0) {
                                    showErrorState(3);
                                    canPaginate = false;
                                } else {
                                    canPaginate = false;
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            // msgcode 0 on a later page ends pagination quietly; on the first page
                            // it shows the no-data view but leaves pagination open.
                            if (pageCode > 0) {
                                canPaginate = false;
                                hideErrorState();
                            } else {
                                canPaginate = true;
                                showErrorState(3);
                            }
                        } else {
                            if (response.body().getMsgcode() == 99) {
                                // session no longer valid
                                Utils.UserPrefLogout(getActivity().getApplicationContext());
                            } else if (response.body().getMsgcode() == 100) {
                                // clear stored data and restart from the splash screen
                                if (getActivity() == null) return;
                                Utils.showToastShort(response.body().getMessage(), getActivity());
                                // Clears every stored preference before closing this activity; the
                                // new-task and clear-task flags start the splash screen with an
                                // empty back stack.
                                prefs.edit().clear().apply();
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (pageCode > 0) {
                            showFeedError(2);
                            // A failed later page undoes the page increment and reopens
                            // pagination, and clearing lastPaginatePos lets reaching the
                            // second-last post try again.
                            pageCode--;
                            canPaginate = true;
                            lastPaginatePos = -1;
                        } else {
                            showErrorState(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response is treated as a failed request: a
                    // snackbar on later pages, and the page can be asked for again; the error view
                    // on the first.
                    if (pageCode > 0) {
                        showFeedError(2);
                        pageCode--;
                        canPaginate = true;
                        lastPaginatePos = -1;
                    } else {
                        showErrorState(2);
                    }
                    e.printStackTrace();
                }
                // Each response, handled or not, stops the refresh spinner and shows the list
                // layout again.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DadaDashboardFeedMix> call, Throwable t) {
                // Cancelled calls are ignored entirely, including the loader and spinner.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageCode > 0) {
                        showFeedError(2);
                        pageCode--;
                        canPaginate = true;
                        lastPaginatePos = -1;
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

    // puts a random loaded native ad at every fifth position not yet used
    private void insertNativeAds() {
        // Runs when the ad loader finishes. With 7 items, only position 5 gets an ad; with 4 or
        // fewer items nothing is inserted.
        if (nativeAds.size() > 0) {
            adInsertCount = adapter.getItemCount();
            if (adInsertCount > 4) {
                for (int i = 1; i < adInsertCount; i++) {
                    if (i % 5 == 0 && !insertedAdPositions.contains(i)) {
                        Random rand = new Random();
                        UnifiedNativeAd nativeAd = nativeAds.get(rand.nextInt(nativeAds.size()));
                        feedItems.add(i, nativeAd);
                        insertedAdPositions.add(i);
                        adapter.notifyItemInserted(i);
                    }
                }
            }
        }
    }

    @Override
    public void PostViewAction(int pos, boolean isDone) {
        // Raises the local visit count of the viewed post without notifying the adapter; ads and
        // detached fragments are skipped.
        if (getActivity() == null) return;
        if (isDone) {
            if (feedItems.get(pos) instanceof UnifiedNativeAd) {
                return;
            } else {
                DadaDashboardFeedMix.DashboardList feed = (DadaDashboardFeedMix.DashboardList) feedItems.get(pos);
                int visitCount = feed.getVisitCount() + 1;
                feed.setVisitCount(visitCount);
            }
        }
    }

    @Override
    public void DeleteAction(int pos, boolean isDone) {
        // Only shows a toast; the list itself changes in PostActionReciver.
        if (getActivity() == null) return;
        if (isDone) {
            Utils.showToastShort("Post Deleted", getActivity());
        } else {
            Utils.showToastShort("Unable to Delete post", getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back-to-top layout refreshes from the first page; the error view retries the
        // full-screen load.
        if (id == R.id.relativeTopBackTopMsg) {
            if (backToTopLayout.getVisibility() == View.VISIBLE) {
                backToTopLayout.setVisibility(View.GONE);
            }
            refreshFeed();
        } else if (id == R.id.relative_error) {
            loadFeed();
        }
    }

    @Override
    public void AdEventListener(int eventId, int intExtra) {
        // Ignored when detached or finishing. Work runs on the UI thread because it touches views
        // and starts activities.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads the next full-screen ad with argument 3, then carries out the action the
                // ad was shown in place of, on selectedItem.
                AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 3);
                // Event 9 shares to WhatsApp when the last action code was 3 and to all apps
                // otherwise; 743 downloads the file and 871 shares to WhatsApp. Other ids, such as
                // 458 from follow, only reload the ad.
                if (eventId == 9) {
                    String txt = selectedItem.getText() + "\n" + getResources().getString(R.string.appsharelink);
                    if (actionType == 3) {
                        Utils.shareWithWhatsApp(getActivity(), txt, selectedItem.getFile());
                    } else {
                        Utils.shareWithAllApps(getActivity(), txt, selectedItem.getFile());
                    }
                } else if (eventId == 743) {
                    Utils.CheckFileInLocalForDownload(getActivity(), selectedItem.getFile());
                } else if (eventId == 871) {
                    String txt = selectedItem.getText() + "\n" + getResources().getString(R.string.appsharelink);
                    Utils.shareWithWhatsApp(getActivity(), txt, selectedItem.getFile());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == refreshRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // data is read without a null check, so an OK result with this code is
                    // expected to carry an intent.
                    boolean isRefresh = data.getBooleanExtra("is_refresh", false);
                    if (isRefresh) {
                        refreshFeed();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == commentRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras default to 0, so a result without feed_pos updates the first
                // item.
                int commentCount = data.getIntExtra("comment_count", 0);
                int feedPos = data.getIntExtra("feed_pos", 0);
                int hasCommented = data.getIntExtra("is_you_commented", 0);
                try {
                    // The position is bounds-checked and ads are skipped before the post's comment
                    // count and flag are replaced.
                    if (feedPos < feedItems.size()) {
                        if (feedItems.get(feedPos) instanceof UnifiedNativeAd) {
                            return;
                        }
                        DadaDashboardFeedMix.DashboardList item = (DadaDashboardFeedMix.DashboardList) feedItems.get(feedPos);
                        item.setCommentCount(commentCount);
                        item.setIsYouCommented(hasCommented);
                        adapter.notifyItemChanged(feedPos);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1484) {
            // An OK result for request code 1484 refreshes the feed from the first page.
            if (resultCode == Activity.RESULT_OK) {
                refreshFeed();
            }
        }
    }

    @Override
    public void PostActionReciver(int pos, String type, boolean isDone, String msg) {
        // Results for positions beyond the current list are dropped, for example after posts were
        // removed.
        if (pos >= feedItems.size())
            return;
        if (type.equalsIgnoreCase("follow")) {
            // nothing to update for follow
        } else if (type.equalsIgnoreCase("whatsapp")) {
            if (isDone) {
                if (feedItems.get(pos) instanceof UnifiedNativeAd) {
                    return;
                }
                DadaDashboardFeedMix.DashboardList feed = (DadaDashboardFeedMix.DashboardList) feedItems.get(pos);
                // A successful WhatsApp share adds one to the post's share count and redraws it.
                feed.setShare_count(feed.getShare_count() + 1);
                adapter.notifyItemChanged(pos);
            }
        } else if (type.equalsIgnoreCase("view")) {
            if (isDone) {
                if (feedItems.get(pos) instanceof UnifiedNativeAd) {
                    return;
                }
                DadaDashboardFeedMix.DashboardList feed = (DadaDashboardFeedMix.DashboardList) feedItems.get(pos);
                // A counted view adds one to the visit count and redraws the post; ads are
                // skipped.
                feed.setVisitCount(feed.getVisitCount() + 1);
                adapter.notifyItemChanged(pos);

            }
        } else if (type.equalsIgnoreCase("Deleted")) {
            if (!isDone) {
                Utils.showToastShort(msg, getActivity());
            } else {
                // A successful delete removes the item and shifts all later positions up by one; a
                // failure shows the server message.
                feedItems.remove(pos);
                adapter.notifyItemRemoved(pos);
            }
        } else if (type.equalsIgnoreCase("favourite")) {
            // A successful favourite changes nothing here; the sheet already toggled the flag.
            if (isDone) {
                if (feedItems.get(pos) instanceof UnifiedNativeAd) {
                    return;
                }
            }
        }
    }

    @Override
    public void FollowAction(int pos, boolean isDone) {
    }

    // copies the audio track of the downloaded video into a separate file
    final class AudioExtractTask extends AsyncTask<String, Void, String> {
        /**
         * Fields are set from the execute arguments in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        String tmpVideoPath;
        String audioPath;
        String soundName;
        String postId;
        int resultCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            tmpVideoPath = params[0];
            audioPath = params[1];
            soundName = params[2];
            postId = params[3];
            // -y overwrites an existing output file, and -acodec copy copies the audio stream
            // without re-encoding; paths are joined into the command with single spaces.
            String cmd = "-y -i " + tmpVideoPath + " -acodec copy " + audioPath;
            // mobile-ffmpeg's execute returns 0 when the command succeeds; the code is kept for
            // onPostExecute.
            resultCode = FFmpeg.execute(cmd);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the activity is gone, nothing else happens, not even closing the dialog.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // A non-zero code closes the dialog without opening the recorder or showing a message.
            if (resultCode == 0) {
                Intent intent = new Intent(getActivity(), RecorderActivity.class);
                // The sound is named after the poster, sound_id is "0" and orig_post_id carries
                // the post id, the reverse of the music-file path, which sends a sound id and "0".
                intent.putExtra("sound_name", soundName + " - Original Sound");
                intent.putExtra("sound_id", "0");
                intent.putExtra("orig_post_id", postId + "");
                startActivity(intent);
            }
        }
    }
}
