/*
 * Shows a paged list of the accounts followed by the user passed as other_user_id, fetched through
 * Retrofit from AppApis.GetAsyFollowing, and lets the signed-in user unfollow from their own list.
 * onViewCreated binds the views, reads the signed-in id and token from the app_pref preferences,
 * and installs the row click, scroll, swipe-refresh and retry handlers. loadFirstPage starts page
 * 0 and the scroll listener starts each later page; both end in requestFollowings. Its callback
 * edits the shared followings list and notifies the adapter, using page, hasMore and
 * refreshPosition to decide whether to replace the list or splice a page in behind the loading
 * row. Unfollow outcomes come back through PostActionReciver.
 */
package belrera.actionfragments;

import adapter.mainclass.AdapterFollowingHomeAdamChinese;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.otherpojo.DataFollowing;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFollowersDataNathanChipmunk;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import custominterfaces.PostEventListner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users other_user_id follows, loaded page by page. A null entry is the loading row. The
 * unfollow text shows only on the signed-in user's own list and unfollows that user.
 */
public class FragmentFollowingListChinchilla extends Fragment implements View.OnClickListener, PostEventListner {

    /**
     * Container around the list; loadFirstPage hides it while the full-screen loader shows, and
     * the response handlers make it visible again.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    private RelativeLayout loaderLayout;
    /**
     * One error panel serves every error kind; tapping it reaches onClick, which reloads page 0.
     */
    private View errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView retryText;

    private SharedPreferences prefs;
    private AdapterFollowingHomeAdamChinese followingAdapter;
    /**
     * Handed to the adapter at construction, so every change here must be followed by a matching
     * notify call. The scroll listener appends a null to mark the loading row at refreshPosition.
     */
    private final List<DataFollowing.UserFollowing> followings = new ArrayList<>();
    /**
     * userId and accessToken fall back to "x" when the preferences lack them; both go into every
     * request and into its header value.
     */
    private String userId = "";
    private String accessToken = "";
    /**
     * Compared with userId to decide whether unfollow controls appear and whether a successful
     * unfollow removes a row.
     */
    private String otherUserId = "";
    /**
     * Gate for the scroll loader. It is cleared as soon as a next page is requested, so scrolling
     * cannot start a second one, and set again only after a page that returned rows.
     */
    private boolean hasMore = true;
    /**
     * Makes setUserVisibleHint act once: it is set on the first visible call whether or not that
     * call loaded.
     */
    private boolean hasLoaded = false;
    /**
     * Index of the loading row for the page in flight, recorded before the null is added.
     */
    private int refreshPosition = 0;
    /**
     * Zero-based page number sent to the API. The handlers read it when the response arrives, so
     * they follow its current value rather than the value the request was sent with.
     */
    private int page = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_data_business_new_ayden_clown, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment must be created with an arguments Bundle holding
        // other_user_id, because otherUserId is dereferenced by the equals calls below.
        otherUserId = getArguments().getString("other_user_id");
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recycler = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // Starts hidden, so nothing spins until loadFirstPage runs.
        loaderLayout.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorTitle = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        // The anonymous subclass runs after the base adapter's binding, so its visibility choice
        // for txtUnFollow overrides whatever the base set. Rows without that view are skipped by
        // the null check.
        followingAdapter = new AdapterFollowingHomeAdamChinese(getActivity(), followings, userId) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                View unfollow = holder.itemView.findViewById(R.id.txtUnFollow);
                if (unfollow != null) unfollow.setVisibility(otherUserId.equals(userId) ? View.VISIBLE : View.GONE);
            }
        };
        recycler.setAdapter(followingAdapter);
        // viewId 0 is a tap on the row itself and opens that user's profile; any other id is
        // handled as the unfollow control. A NO_POSITION click comes from a row that is no longer
        // in the adapter and is ignored.
        followingAdapter.setOnItemClickListener((position, viewId) -> {
            if (position != RecyclerView.NO_POSITION) {
                if (viewId == 0) {
                    AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                    Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                    intent.putExtra("other_user_id", followings.get(position).getFollower_id());
                    startActivity(intent);
                } else {
                    // Inside a lambda, this is the fragment itself, so the fragment is passed as
                    // the PostEventListner. PostActionReciver handles the "follow" result that
                    // refers to this position.
                    Utils.FollowUnfollowUser(position, userId, followings.get(position).getFollower_id(), accessToken, 0, getActivity(), this);
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same trigger as the likes list: the last row is fully on screen.
                if (dy > 0 && hasMore
                        && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()
                        && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Cleared before anything else, so further scroll events during this load
                        // do not queue another page.
                        hasMore = false;
                        // Taken before the add, so when the adapter's count matches the list it is
                        // the index the null takes. Example: with 10 rows, refreshPosition is 10
                        // and the null lands at index 10.
                        refreshPosition = followingAdapter.getItemCount();
                        followings.add(null);
                        // The notify runs on a later frame through post, because RecyclerView
                        // rejects adapter changes made from inside a scroll callback.
                        recyclerView.post(() -> {
                            followingAdapter.notifyItemInserted(followings.size());
                            recyclerView.scrollToPosition(refreshPosition);
                        });
                        // Advanced before the request, so the header and the page argument both
                        // carry the new number.
                        page += 1;
                        requestFollowings();
                    } else {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(() -> {
            // Without network, the spinner is stopped and a snackbar shown. The posted task below
            // then does nothing, because its own network check fails.
            swipeRefresh.setRefreshing(true);
            if (!Utils.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
            }
            // Posted to the main looper so the reload runs after the listener returns. hasMore
            // stays false until page 0 comes back with rows, which blocks paging during the
            // reload.
            new Handler().post(() -> {
                if (Utils.isNetworkAvailable(getActivity())) {
                    page = 0;
                    hasMore = false;
                    loadFirstPage();
                }
            });
        });
        // The first tab loads here; the other one waits for setUserVisibleHint.
        if (ActivityFollowersDataNathanChipmunk.intFollowerTabPos != 0) {
            // Example: with intFollowerTabPos 1 this fragment loads at once; with 0 it waits until
            // setUserVisibleHint reports it visible.
            loadFirstPage();
        }
        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards true to the base class whatever the argument is; the load below still tests
        // isVisibleToUser itself.
        super.setUserVisibleHint(true);
        // isVisible() is false before the view exists, so a hint that arrives earlier neither
        // loads nor uses up hasLoaded.
        if (isVisible() && isVisibleToUser && !hasLoaded) {
            // The reverse of the check in onViewCreated: this path loads only when
            // intFollowerTabPos is 0, which is the case onViewCreated skips.
            if (ActivityFollowersDataNathanChipmunk.intFollowerTabPos == 0) {
                loadFirstPage();
            }
            hasLoaded = true;
        }
    }

    private void loadFirstPage() {
        // The error panel is hidden first so a retry does not leave it over the loader. Without
        // network, only error type 1 is shown and no request is made.
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorState();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestFollowings();
        } else {
            showErrorState(1);
        }
    }

    private void requestFollowings() {
        // The header value concatenates otherUserId, userId, accessToken and page in that order,
        // with page as decimal text, so it changes with every page.
        Call<DataFollowing> call = APIclientData.getClient().create(AppApis.class)
                .GetAsyFollowing(Utils.findheader(otherUserId + userId + accessToken + page), userId, accessToken, otherUserId, page);
        call.enqueue(new Callback<DataFollowing>() {
            @Override
            public void onResponse(Call<DataFollowing> call, Response<DataFollowing> response) {
                try {
                    // A page-0 response clears the list before the outcome is known, so a failed
                    // refresh leaves an empty list behind the error panel.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        followings.clear();
                    }
                    if (response.isSuccessful()) {
                        // If body() is null, this call throws and the catch below treats it as a
                        // page error.
                        int msgcode = response.body().getMsgcode();
                        if (msgcode == 1) {
                            // There are three outcomes: rows arrived; no rows with an empty list;
                            // or no rows after earlier pages, which ends paging.
                            if (response.body().getUserFollowing().size() > 0) {
                                followings.addAll(response.body().getUserFollowing());
                                // Trace for a later page: 10 rows with the null at 10, then 10 new
                                // rows appended at 11 to 20. Removing index 10 shifts them to 10
                                // to 19.
                                if (page == 0) {
                                    followingAdapter.notifyDataSetChanged();
                                } else {
                                    // The new rows sit after the loading row; removing it moves them into its slot.
                                    followings.remove(refreshPosition);
                                    followingAdapter.notifyItemRemoved(refreshPosition);
                                    followingAdapter.notifyItemRangeInserted(refreshPosition, followings.size() - 1);
                                }
                                // Only a page with rows reopens paging.
                                hasMore = true;
                            } else if (followings.size() == 0) {
                                // On a later page the list still holds the loading row, so it does
                                // not count as empty; this branch follows a page 0 that just
                                // cleared the list.
                                showErrorState(3);
                                hasMore = false;
                            } else {
                                hasMore = false;
                                followings.remove(refreshPosition);
                                followingAdapter.notifyItemRemoved(refreshPosition);
                            }
                        } else if (msgcode == 0) {
                            // On a later page, msgcode 0 ends paging and drops the loading row. On
                            // page 0, the list cleared above stays empty and shows as no data.
                            if (page > 0) {
                                hasMore = false;
                                followings.remove(refreshPosition);
                                followingAdapter.notifyItemRemoved(refreshPosition);
                            } else {
                                showErrorState(3);
                            }
                        } else if (msgcode == 99) {
                            // 99 hands logout to Utils. 100 shows the server message, wipes every
                            // app_pref value, finishes this activity and restarts at the splash
                            // screen.
                            Utils.UserPrefLogout(getActivity());
                        } else if (msgcode == 100) {
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            // CLEAR_TASK with NEW_TASK drops every activity in the task, so back
                            // cannot return to this list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        showPageError();
                    }
                } catch (Exception e) {
                    showPageError();
                    e.printStackTrace();
                }
                // Runs after every outcome, including the catch and msgcodes not listed above. It
                // stops the swipe spinner and undoes the hide from loadFirstPage.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataFollowing> call, Throwable t) {
                // A canceled call is ignored entirely, and the views stay as they are.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    // Unlike onResponse, a failed page 0 here does not clear the list.
                    showPageError();
                    loaderLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A failed later page drops its loading row; a failed first page shows the error panel.
     */
    private void showPageError() {
        // Uses the current page, so the loading row at refreshPosition is removed only when a
        // later page was in flight.
        if (page > 0) {
            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
            followings.remove(refreshPosition);
            followingAdapter.notifyItemRemoved(refreshPosition);
        } else {
            showErrorState(2);
        }
    }

    /**
     * 1 means no internet, 2 a request error and 3 no data.
     */
    private void showErrorState(int errorType) {
        retryText.setText("Retry");
        if (errorType == 1) {
            errorTitle.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorType == 2) {
            errorTitle.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (errorType == 3) {
            errorTitle.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        // A type outside 1 to 3 keeps the previous title and image but still shows the panel.
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * A successful unfollow drops the row from the signed-in user's own list; a failed one shows
     * the message.
     */
    @Override
    public void PostActionReciver(int pos, String type, boolean success, String msg) {
        // pos must still fall inside the list, because rows may have changed while the request
        // ran. Results of any other type are ignored.
        if (pos < followings.size() && type.equalsIgnoreCase("follow")) {
            // A success on another user's list also reaches the toast branch, since the else
            // covers both a failure and a list that is not the signed-in user's.
            if (success && otherUserId.equals(userId)) {
                followings.remove(pos);
                followingAdapter.notifyItemRemoved(pos);
                // Removing the last followed user turns the list into the no-data panel.
                if (followings.size() == 0) {
                    showErrorState(3);
                }
            } else {
                Utils.showToastShort(msg, getActivity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            // Retry restarts from page 0. loadFirstPage shows the no-internet panel again if there
            // is still no network.
            page = 0;
            loadFirstPage();
        }
    }
}
