/*
 * Shows a paged list of suggested users fetched from the server, with pull-to-refresh,
 * scroll-triggered loading of further pages and a follow action on each row. onCreate reads the
 * stored user id and token, wires the RecyclerView, adapter, scroll and refresh listeners, then
 * calls loadData, which calls fetchUnfollowerList. The fields PageNo, hasMore, lastPosition and
 * userList coordinate paging: a null footer is appended before a next-page request and removed
 * when that response arrives. Follow results come back through PostActionReciver, and ad events
 * through AdEventListener, which preloads the next full-screen ad.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import adapter.mainclass.AdapterUnFollowerUserDashCottontop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DataUnFollowerList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import custominterfaces.AdCustomListenerData;
import custominterfaces.PostEventListner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityUnFollowerEliCollared extends AppCompatActivity implements View.OnClickListener, AdCustomListenerData, PostEventListner {

    /**
     * Kept as a field so the session-expired branch of the response handler can clear it.
     */
    SharedPreferences prefs;
    /**
     * Both fall back to "x" when the preference keys are absent.
     */
    private String userId = "", accessToken = "";
    /**
     * Backing list shared with the adapter; while a next page loads it holds a null footer at
     * index lastPosition.
     */
    final ArrayList<DataUnFollowerList.UserSuggestionList> userList = new ArrayList<DataUnFollowerList.UserSuggestionList>();

    private View loaderView, errorView;
    private TextView txtHeader, txtHeadetText, txtTapToRetry;
    private ImageView imgErrorImage, imgBack;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recycleviewForCategory;
    AdapterUnFollowerUserDashCottontop adapter;
    private Call<DataUnFollowerList> mCall;
    private PostEventListner postEventListner;
    private AdCustomListenerData adCustomListenerData;

    /**
     * Gates scroll-triggered loading: false while a page request is in flight and after a page
     * returns no rows.
     */
    boolean hasMore = true;
    /**
     * Index of the null loading footer, equal to the item count before it was appended.
     */
    int lastPosition = 0;
    /**
     * Zero-based page index; page 0 makes the response replace the whole list.
     */
    int PageNo = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_unfollower_user_list_video_status_ayden_clumber);

        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        adCustomListenerData = ActivityUnFollowerEliCollared.this;
        // Preloads a full-screen ad so showFullAd in the follow handler has one ready.
        AppClassChinchilla.getAppInstance().loadFullAd(ActivityUnFollowerEliCollared.this, 1);

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        recycleviewForCategory = findViewById(R.id.recycleviewForCategory);
        loaderView = findViewById(R.id.relative_loader);
        errorView = findViewById(R.id.relative_error);
        imgErrorImage = findViewById(R.id.imgErrorImage);
        txtHeadetText = findViewById(R.id.txtHeadetText);
        txtTapToRetry = findViewById(R.id.txtTapToRetry);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAppMain, R.color.color_registered, R.color.color_completed);
        txtHeader.setText("Suggested for you");

        postEventListner = ActivityUnFollowerEliCollared.this;
        ViewCompat.setNestedScrollingEnabled(recycleviewForCategory, false);
        recycleviewForCategory.setNestedScrollingEnabled(false);

        // Whatever orientation is passed, SafeLinearLayoutManager always builds a vertical,
        // non-reversed layout.
        final LinearLayoutManager layoutManager = new SafeLinearLayoutManager(ActivityUnFollowerEliCollared.this, LinearLayoutManager.VERTICAL, false);
        recycleviewForCategory.setLayoutManager(layoutManager);
        adapter = new AdapterUnFollowerUserDashCottontop(ActivityUnFollowerEliCollared.this, userList);
        recycleviewForCategory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new AdapterUnFollowerUserDashCottontop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewId) {
                // Clicks with no view or with position -1 are ignored, so userList.get is never
                // called with -1.
                if (view != null) {
                    if (position != -1) {
                        final DataUnFollowerList.UserSuggestionList bean = userList.get(position);
                        // viewId 0 opens the user's posts screen; any other viewId is handled as a
                        // follow.
                        if (viewId == 0) {
                            AppClassChinchilla.getAppInstance().loadFullAd(ActivityUnFollowerEliCollared.this, 1);
                            Intent intent = new Intent(ActivityUnFollowerEliCollared.this, ActivityUserAddedPostJonathanCollie.class);
                            intent.putExtra("other_user_id", bean.getUser_master_id());
                            startActivity(intent);
                        } else {
                            // Show a full-screen ad on every fourth follow action
                            AppconstantFtg.FOLLOW_ADS_COUNT += 1;
                            // The counter is static, so it is shared across screens: clicks 1 to 3
                            // only increment it, and the fourth resets it to 0 and shows the ad.
                            if (AppconstantFtg.FOLLOW_ADS_COUNT == 4) {
                                AppconstantFtg.FOLLOW_ADS_COUNT = 0;
                                AppClassChinchilla.getAppInstance().showFullAd(ActivityUnFollowerEliCollared.this, 458, adCustomListenerData, 3);
                            }
                            // The result returns through postEventListner to PostActionReciver
                            // with this same position.
                            Utils.FollowUnfollowUser(position, userId, bean.getUser_master_id(), accessToken, 1, ActivityUnFollowerEliCollared.this, postEventListner);
                        }
                    }
                }
            }
        });

        recycleviewForCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (hasMore == true) {
                        // True when the last item is on screen, e.g. 3 visible children starting
                        // at position 7 of 10 items gives 3 + 7 >= 10.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            View lastItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            int lastItemBottom = lastItemView.getBottom();
                            // Loads only once the last child is fully inside the RecyclerView, not
                            // merely partly visible.
                            if (lastItemBottom <= recyclerView.getHeight()) {
                                PageNo = PageNo + 1;
                                if (Utils.isNetworkAvailable(ActivityUnFollowerEliCollared.this)) {
                                    // Cleared before the request so further scroll events cannot
                                    // start a second request for the same page.
                                    hasMore = false;
                                    lastPosition = adapter.getItemCount();
                                    // Placeholder item shown as the loading footer
                                    userList.add(null);

                                    // The insert notification is posted to run after this scroll
                                    // callback returns rather than inside it.
                                    recycleviewForCategory.post(new Runnable() {
                                        public void run() {
                                            adapter.notifyItemInserted(lastPosition);
                                            recycleviewForCategory.scrollToPosition(lastPosition);
                                        }
                                    });
                                    fetchUnfollowerList();
                                } else {
                                    Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 1);
                                }
                            }
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner is stopped at once; the posted runnable below checks
                // the network again before fetching.
                mSwipeRefreshLayout.setRefreshing(true);
                if (!Utils.isNetworkAvailable(ActivityUnFollowerEliCollared.this)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 1);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(ActivityUnFollowerEliCollared.this)) {
                            // Resetting PageNo to 0 makes the response clear and replace the list,
                            // and hasMore re-enables scroll loading.
                            PageNo = 0;
                            hasMore = true;
                            fetchUnfollowerList();
                        } else {
                            Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 1);
                        }
                    }
                });
            }
        });
        // Loads page 0, since PageNo starts at 0.
        loadData();

        imgBack.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    /**
     * Shows the full-screen loader and hides the list until the response handler makes the swipe
     * layout visible again.
     */
    private void loadData() {
        if (Utils.isNetworkAvailable(this)) {
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            fetchUnfollowerList();
        } else {
            showError(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the error view retries the initial load.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relative_error:
                loadData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(ActivityUnFollowerEliCollared.this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the closing transition paired with the opening one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Sends the current PageNo; the header is derived from accessToken, userId and PageNo
     * concatenated, so for page 2 the input string ends in "2". Retrofit delivers both callbacks
     * on the main thread on Android, so they touch views directly.
     */
    void fetchUnfollowerList() {
        AppApis mClient = APIclientData.getClient().create(AppApis.class);
        mCall = mClient.getAsyUnfollowerList(Utils.findheader(accessToken + userId + PageNo), userId, accessToken, "", PageNo);
        mCall.enqueue(new Callback<DataUnFollowerList>() {
            @Override
            public void onResponse(Call<DataUnFollowerList> call, Response<DataUnFollowerList> response) {

                try {
                    // On page 0 the old rows are cleared before the response is examined, so a
                    // refresh never mixes old and new rows.
                    if (PageNo == 0) {
                        loaderView.setVisibility(View.GONE);
                        userList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (response.isSuccessful()) {
                        // Message code 1 is the success path.
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getUserFollowings().size() > 0) {
                                userList.addAll(response.body().getUserFollowings());
                                if (PageNo == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The new rows were appended after the footer, so removing it
                                    // shifts them down by one: 10 rows plus footer at 10, plus 10
                                    // new rows gives size 21, removal leaves 20, and the inserted
                                    // range starts at 10 with count 20 - 10 = 10.
                                    userList.remove(lastPosition);
                                    adapter.notifyItemRemoved(lastPosition);
                                    adapter.notifyItemRangeInserted(lastPosition, userList.size() - lastPosition);
                                }
                                hasMore = true;
                            } else if (userList.size() == 0) {
                                showError(3);
                                hasMore = false;
                            } else {
                                // An empty later page ends paging and drops the footer.
                                hasMore = false;
                                userList.remove(lastPosition);
                                adapter.notifyItemRemoved(lastPosition);
                            }

                        } else if (response.body().getMsgcode() == 0) {
                            // Code 0 on a later page just ends paging; on the first page it shows
                            // the no-data error but leaves hasMore true.
                            if (PageNo > 0) {
                                hasMore = false;
                                userList.remove(lastPosition);
                                adapter.notifyItemRemoved(lastPosition);
                                hideError();
                            } else {
                                hasMore = true;
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() == 99) {
                        } else if (response.body().getMsgcode() == 100) {
                            // Session is no longer valid: clear stored login and restart from the splash screen
                            Utils.showToastShort(response.body().getMessage(), ActivityUnFollowerEliCollared.this);
                            // The session is dropped by clearing all stored preferences, and the
                            // new-task and clear-task flags remove this screen's back stack before
                            // the splash screen starts.
                            prefs.edit().clear().apply();
                            finish();
                            Intent statusIntent = new Intent(ActivityUnFollowerEliCollared.this, SplashScreenActivityCameronCow.class);
                            statusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(statusIntent);
                        }
                    } else {
                        // On an HTTP error a later page only drops the footer and shows a
                        // snackbar, keeping the rows already loaded.
                        if (PageNo > 0) {
                            Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 2);
                            userList.remove(lastPosition);
                            adapter.notifyItemRemoved(lastPosition);
                        } else {
                            showError(2);
                        }
                    }
                } catch (Exception e) {
                    if (PageNo > 0) {
                        Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 2);
                        userList.remove(lastPosition);
                        adapter.notifyItemRemoved(lastPosition);
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                }
                // Runs for every outcome, so the spinner stops and the list is shown even
                // alongside an error view.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataUnFollowerList> call, Throwable t) {
                // Cancelled calls change nothing, including the loader, footer and spinner.
                if (call.isCanceled()) {
                } else {
                    t.printStackTrace();
                    if (PageNo > 0) {
                        Utils.ShowLongSnakeBarForFeedList(ActivityUnFollowerEliCollared.this, 2);
                        userList.remove(lastPosition);
                        adapter.notifyItemRemoved(lastPosition);
                    } else {
                        showError(2);
                    }
                    // The loader is hidden here because the success path hides it only for page 0.
                    if (loaderView != null) {
                        loaderView.setVisibility(View.GONE);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Type 1 is no connection, type 2 a failed request and type 3 an empty result; any other value
     * still shows the view with only the retry text set.
     */
    private void showError(int type) {
        txtTapToRetry.setText("Retry");
        if (type == 1) {
            txtHeadetText.setText("No Internet Connection");
            imgErrorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (type == 2) {
            txtHeadetText.setText("Something went wrong !");
            imgErrorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (type == 3) {
            txtHeadetText.setText("No data Found !");
            imgErrorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    // Ignores IndexOutOfBoundsException thrown while the list changes during layout
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        /**
         * The orientation and reverseLayout parameters are ignored in favour of fixed values.
         */
        SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, LinearLayoutManager.VERTICAL, false);

        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // The exception is only printed, so that layout pass draws nothing more instead of
            // crashing the activity.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void PostActionReciver(int position, String type, boolean status, String msg) {
        // The list may have changed since the follow was sent, for example after a refresh, so
        // out-of-range positions are ignored.
        if (position < userList.size()) {
            // Only "follow" results are handled; a success marks the row selected and rebinds it,
            // and a failure shows the server message.
            if (type.equalsIgnoreCase("follow")) {
                if (status == true) {
                    userList.get(position).setIs_selected(1);
                    adapter.notifyItemChanged(position);
                } else {
                    Utils.showToastShort(msg, ActivityUnFollowerEliCollared.this);
                }
            }
        }
    }

    @Override
    public void AdEventListener(int eventId, int extra) {
        // No new ad is requested once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The next full-screen ad is always loaded on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                AppClassChinchilla.getAppInstance().loadFullAd(ActivityUnFollowerEliCollared.this, 1);
            }
        });
    }
}
