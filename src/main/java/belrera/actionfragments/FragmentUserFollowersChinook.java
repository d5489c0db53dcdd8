/*
 * Shows a paged list of the accounts that follow the user given as other_user_id, fetched with
 * AppApis.GetAsyFollower. onViewCreated binds the views, reads the signed-in id and token from
 * app_pref, and installs the click, scroll, swipe-refresh and retry handlers. loadFirstPage and
 * the scroll listener both end in requestFollowers, whose callback edits the shared followers list
 * and notifies the adapter. The fields page, hasMore and refreshPosition carry paging state
 * between the scroll listener and that callback. intFollowerTabPos decides whether the first load
 * happens in onViewCreated or in setUserVisibleHint.
 */
package belrera.actionfragments;

import adapter.mainclass.AdapterFollowersDashBoardAustinChinchilla;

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

import galneno.otherpojo.DataFollowers;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFollowersDataNathanChipmunk;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users who follow other_user_id, loaded page by page. A null entry is the loading row.
 */
public class FragmentUserFollowersChinook extends Fragment implements View.OnClickListener {

    /**
     * Container around the list; it is hidden during a first-page load and shown again once a
     * response or failure is handled.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    private RelativeLayout loaderLayout;
    /**
     * The shared error panel; a tap on it reaches onClick and reloads from page 0.
     */
    private View errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView retryText;

    private SharedPreferences prefs;
    private AdapterFollowersDashBoardAustinChinchilla followerAdapter;
    /**
     * The adapter reads this list directly, so each edit is paired with a notify call. A null
     * appended by the scroll listener is the loading row at refreshPosition.
     */
    private final List<DataFollowers.UserFollowers> followers = new ArrayList<>();
    /**
     * userId and accessToken default to "x" when app_pref lacks them; both go into each request
     * and its header value.
     */
    private String userId = "";
    private String accessToken = "";
    private String otherUserId = "";
    /**
     * Blocks the scroll loader while a page is in flight; only a page that returned rows sets it
     * back to true.
     */
    private boolean hasMore = true;
    /**
     * Set on the first visible hint even when that hint does not load, so setUserVisibleHint acts
     * at most once.
     */
    private boolean hasLoaded = false;
    /**
     * Index where the loading row for the current later page sits.
     */
    private int refreshPosition = 0;
    /**
     * Zero-based page number for the API. The callback reads it at response time, so a refresh
     * that resets it changes how a pending response is handled.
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
        // Precondition: an arguments Bundle with other_user_id must be supplied; getArguments() is
        // dereferenced directly.
        otherUserId = getArguments().getString("other_user_id");
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recycler = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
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
        // A plain adapter with no unfollow handling; this fragment registers no PostEventListner.
        followerAdapter = new AdapterFollowersDashBoardAustinChinchilla(getActivity(), followers, userId);
        recycler.setAdapter(followerAdapter);
        followerAdapter.setOnItemClickListener((position, viewId) -> {
            // Only viewId 0, a tap on the row, is acted on: an ad request, then the follower's
            // profile. Other view ids and NO_POSITION clicks do nothing.
            if (position != RecyclerView.NO_POSITION && viewId == 0) {
                AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                intent.putExtra("other_user_id", followers.get(position).getFollower_id());
                startActivity(intent);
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
                        // Cleared at once so the scroll events that follow cannot request the same
                        // page again.
                        hasMore = false;
                        // Read before the null is added. With 25 rows and an adapter count
                        // matching the list, it is 25, the index the null takes.
                        refreshPosition = followerAdapter.getItemCount();
                        followers.add(null);
                        // Deferred with post because RecyclerView refuses adapter notifications
                        // made inside onScrolled.
                        recyclerView.post(() -> {
                            followerAdapter.notifyItemInserted(followers.size());
                            recyclerView.scrollToPosition(refreshPosition);
                        });
                        // Incremented before requestFollowers, so the header and the page argument
                        // carry the page being fetched.
                        page += 1;
                        requestFollowers();
                    } else {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(() -> {
            // Without network, the spinner stops at once and the posted reload skips itself,
            // because it checks the network again.
            swipeRefresh.setRefreshing(true);
            if (!Utils.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
            }
            // Runs after the refresh listener returns. Setting hasMore false keeps the scroll
            // loader off until page 0 returns rows.
            new Handler().post(() -> {
                if (Utils.isNetworkAvailable(getActivity())) {
                    page = 0;
                    hasMore = false;
                    loadFirstPage();
                }
            });
        });
        // The first tab loads here; the other one waits for setUserVisibleHint.
        if (ActivityFollowersDataNathanChipmunk.intFollowerTabPos == 0) {
            // Example: with intFollowerTabPos 0 this fragment loads immediately; any other value
            // defers the load to setUserVisibleHint.
            loadFirstPage();
        }
        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class always receives true; the decision below uses the real argument.
        super.setUserVisibleHint(true);
        if (isVisible() && isVisibleToUser && !hasLoaded) {
            // Complements onViewCreated: this path loads only when intFollowerTabPos is not 0.
            if (ActivityFollowersDataNathanChipmunk.intFollowerTabPos != 0) {
                loadFirstPage();
            }
            hasLoaded = true;
        }
    }

    private void loadFirstPage() {
        // Hides any earlier error panel and shows the full-screen loader before requesting page 0.
        // Without network, it shows error type 1 and sends nothing.
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorState();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestFollowers();
        } else {
            showErrorState(1);
        }
    }

    private void requestFollowers() {
        // The header input joins otherUserId, userId, accessToken and page as text in that order,
        // so each page gets a different header value.
        Call<DataFollowers> call = APIclientData.getClient().create(AppApis.class)
                .GetAsyFollower(Utils.findheader(otherUserId + userId + accessToken + page), userId, accessToken, otherUserId, page);
        call.enqueue(new Callback<DataFollowers>() {
            @Override
            public void onResponse(Call<DataFollowers> call, Response<DataFollowers> response) {
                try {
                    // Page 0 clears the list before success is checked, so a failed refresh shows
                    // the error panel over an emptied list.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        followers.clear();
                    }
                    if (response.isSuccessful()) {
                        // A null body makes this throw, and the catch handles it as a page error.
                        int msgcode = response.body().getMsgcode();
                        if (msgcode == 1) {
                            // Outcomes: rows arrived, which reopens paging; no rows on an empty
                            // list, which means no data; or no rows after earlier pages, which
                            // ends paging.
                            if (response.body().getUserFollowers().size() > 0) {
                                followers.addAll(response.body().getUserFollowers());
                                // Trace for a later page: 25 rows with the null at 25, and new
                                // rows appended from 26. Removing index 25 moves the first new row
                                // into 25.
                                if (page == 0) {
                                    followerAdapter.notifyDataSetChanged();
                                } else {
                                    // The new rows sit after the loading row; removing it moves them into its slot.
                                    followers.remove(refreshPosition);
                                    followerAdapter.notifyItemRemoved(refreshPosition);
                                    followerAdapter.notifyItemRangeInserted(refreshPosition, followers.size() - 1);
                                }
                                hasMore = true;
                            } else if (followers.size() == 0) {
                                // Reached after page 0 cleared the list; on a later page the null
                                // row keeps the size above zero.
                                showErrorState(3);
                                hasMore = false;
                            } else {
                                hasMore = false;
                                followers.remove(refreshPosition);
                                followerAdapter.notifyItemRemoved(refreshPosition);
                            }
                        } else if (msgcode == 0) {
                            // msgcode 0 means no more rows: a later page removes its loading row
                            // and stops paging; page 0 shows the no-data panel.
                            if (page > 0) {
                                hasMore = false;
                                followers.remove(refreshPosition);
                                followerAdapter.notifyItemRemoved(refreshPosition);
                            } else {
                                showErrorState(3);
                            }
                        } else if (msgcode == 99) {
                            // 99 delegates logout to Utils. 100 shows the server message, clears
                            // all of app_pref, finishes the activity and opens the splash screen.
                            Utils.UserPrefLogout(getActivity());
                        } else if (msgcode == 100) {
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            // These two flags start the splash screen in a fresh task with the old
                            // activities removed.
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
                // Reached after every handled response, including exceptions and msgcodes not
                // listed above, so the list container never stays hidden.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataFollowers> call, Throwable t) {
                // Canceled calls change nothing on screen.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    // A network failure on page 0 keeps whatever rows were listed, because only
                    // onResponse clears the list.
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
        // Decided by the current page: a later page gets a snackbar and loses its loading row, so
        // paging stays off until a refresh.
        if (page > 0) {
            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
            followers.remove(refreshPosition);
            followerAdapter.notifyItemRemoved(refreshPosition);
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
        // Types other than 1 to 3 leave the previous title and image in place and still show the
        // panel.
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            // Retry always starts over at page 0; loadFirstPage shows the no-internet panel again
            // if the network is still down.
            page = 0;
            loadFirstPage();
        }
    }
}
