/*
 * Shows a paged list of the users who liked one item, named by the serialized model passed in the
 * fragment arguments, and lets a tap on a row open that user's profile. onCreate reads the model,
 * and onViewCreated wires the views, the adapter over likeUsers, infinite scroll and
 * swipe-to-refresh. The first load runs at once when the host tab index is 0, otherwise on the
 * first visibility hint. requestLikedUsers sends one Retrofit call per page, and its callback
 * merges the answer into likeUsers. It relies on the shared state page, hasMore and
 * refreshPosition, and on a null placeholder row kept at refreshPosition while a later page loads.
 */
package belrera.actionfragments;

import adapter.actions.AdapterLikedTakenRobertChinchilla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import galneno.otherpojo.DataLiked;
import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the error panel is registered with this fragment as click listener, so onClick is the retry
 * path.
 */
public class FragmentLikeUserListChinese
        extends
        Fragment
        implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    private RelativeLayout loaderLayout;
    /**
     * One panel serves all three error kinds; showErrorState swaps its title and image.
     */
    private View errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView retryText;

    /**
     * The "app_pref" file supplies user id and token, and is wholly cleared on a msgcode 100
     * answer.
     */
    private SharedPreferences prefs;
    /**
     * Holds only the latest request; it is cancelled when replaced and in onDestroy.
     */
    private Call<DataLiked> userLikesCall;
    private AdapterLikedTakenRobertChinchilla likeAdapter;

    //  Data
    private final List<DataLiked.UserListLike> likeUsers = new ArrayList<>();
    private String dataType = "";
    private String sortOrder = "";
    private String cursor = "";
    private String keyword = "";
    /**
     * Falls back to "x" when the preference is absent, as does accessToken.
     */
    private String userId = "";
    private String accessToken = "";
    /**
     * Gates the scroll listener: set false as a page request starts so further scroll events send
     * no duplicate, and set true again once a page with rows arrives.
     */
    private boolean hasMore = true;
    /**
     * Index of the null footer row while a later page loads, equal to the row count before it was
     * added: with 20 rows loaded the footer sits at 20, and new rows are inserted from 20.
     */
    private int refreshPosition = 0;
    /**
     * Zero-based page sent to the server; 0 means the answer replaces the list rather than
     * extending it.
     */
    private int page = 0;

    private DataLocalForLikeCommentView model = null;
    /**
     * Makes the visibility hint start at most one load.
     */
    private boolean hasLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_data_business_new_ayden_clown, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set, as newInstance does; without a model the fragment backs out
        // and shows a toast.
        model = (DataLocalForLikeCommentView) getArguments()
                .getSerializable("model");
        if (model == null) {
            getActivity().onBackPressed();
            Utils.showToastShort("Something went wrong, Please Try again later !", getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recycler = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        loaderLayout.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorTitle = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        prefs = getActivity().getApplicationContext()
                .getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs
                .getString("extra_user_id", "x");
        accessToken = prefs
                .getString("extra_access_token", "x");

        final SafeLinearLayoutManager layoutManager =
                new SafeLinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        likeAdapter = new AdapterLikedTakenRobertChinchilla(getActivity(),
                likeUsers,
                userId);
        recycler.setAdapter(likeAdapter);
        // NO_POSITION guards taps on rows being removed; only view type 0 opens a profile, after a
        // full-screen ad request.
        likeAdapter.setOnItemClickListener((position, viewType) -> {
            if (position != RecyclerView.NO_POSITION) {
                DataLiked.UserListLike userListLike = likeUsers.get(position);
                if (viewType == 0) {
                    AppClassChinchilla.getAppInstance()
                            .loadFullAd((AppCompatActivity) getActivity(), 1);
                    Intent intent = new Intent(getActivity(),
                            ActivityUserAddedPostJonathanCollie.class);
                    intent.putExtra("other_user_id", userListLike.getUserId());
                    startActivity(intent);
                }
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // End reached when first visible index plus visible count covers all items: 20
                    // items, first visible 14, 6 visible gives 20 ≥ 20.
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        int bootom = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
                        int listHeight = recyclerView.getHeight();
                        // The last child's bottom must also lie within the list height, so the
                        // final row is fully on screen.
                        if (bootom <= listHeight) {
                            if (Utils.isNetworkAvailable(getActivity())) {
                                // Cleared before the request so the scroll events that follow
                                // cannot start another page.
                                hasMore = false;
                                refreshPosition = likeAdapter.getItemCount();
                                // RecyclerView rejects adapter change notifications made inside a
                                // scroll callback, so they are posted to run afterwards, together
                                // with the change, so no layout in between sees a row it was not
                                // told of.
                                recyclerView.post(() -> {
                                    // placeholder row for the loading footer
                                    likeUsers.add(null);
                                    likeAdapter.notifyItemInserted(refreshPosition);
                                    recyclerView.scrollToPosition(refreshPosition);
                                });
                                // The request is sent now while the placeholder insert waits on
                                // the main-thread queue; the insert was queued first, so it runs
                                // before a response callback later delivered on that thread.
                                page += 1;
                                requestLikedUsers();
                            } else {
                                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                            }
                        }
                    }
                }
            }
        });
        // Offline, the spinner stops at once with a snackbar; the posted task checks again, and
        // when online resets to page 0 with paging paused and reloads.
        swipeRefresh.setOnRefreshListener(() -> {
            Utils.hideKeyboard(getActivity());
            swipeRefresh.setRefreshing(true);
            if (!Utils.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
            }
            new Handler()
                    .post(() -> {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            page = 0;
                            hasMore = false;
                            loadFirstPage();
                        } else {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }
                    });
        });
        // intTabPos is a static of the host activity; for any other tab the load waits for
        // setUserVisibleHint.
        if (ActivityCommentLikeRyanChinook.intTabPos == 0) {
            loadFirstPage();
        }
        errorView.setOnClickListener(this);
    }

    /**
     * isVisible() requires the view to be attached. hasLoaded is set even when the tab index is 0,
     * so the load already made in onViewCreated is not repeated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (isVisible() && isVisibleToUser && !hasLoaded) {
            if (ActivityCommentLikeRyanChinook.intTabPos != 0) {
                loadFirstPage();
            }
            hasLoaded = true;
        }
    }

    /**
     * The model goes in as a Serializable under "model", the key onCreate reads.
     */
    public static FragmentLikeUserListChinese newInstance(DataLocalForLikeCommentView modelForLocalData){
        FragmentLikeUserListChinese fragment = new FragmentLikeUserListChinese();
        Bundle args = new Bundle();
        args.putSerializable("model",modelForLocalData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does not reset page itself; the swipe-refresh path sets page to 0 before calling it. The
     * loader replaces the list until the callback shows it again.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorState();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestLikedUsers();
        } else {
            showErrorState(1);
        }
    }

    /**
     * The header comes from the decimal text of otherUserId, dataId, userId and page joined in
     * that order, e.g. "u7", 42, "u3", 0 give "u742u30".
     */
    private void requestLikedUsers() {
        String otherUserId = model.getUserId();
        int dataId = model.getDataId();
        // A request still running belongs to an earlier page or load; its answer is dropped.
        if (userLikesCall != null) {
            userLikesCall.cancel();
        }
        userLikesCall = APIclientData
                .getClient()
                .create(AppApis.class)
                .GetPostAsyLikedtList(Utils
                                .findheader(otherUserId + dataId + userId + page),
                        userId,
                        accessToken,
                        dataId,
                        page,
                        otherUserId);
        userLikesCall.enqueue(new Callback<DataLiked>() {
            @Override
            public void onResponse(Call<DataLiked> call,
                                   Response<DataLiked> response) {

                try {
                    // On page 0 the loader is hidden and old rows cleared before success is
                    // checked, so even a failed first page empties the list.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        likeUsers.clear();
                        likeAdapter.notifyDataSetChanged();
                    }
                    if (response.isSuccessful()) {
                        // For a later page, addAll appends after the null footer; removing index
                        // refreshPosition drops it and shifts the new rows down: 20 rows, footer,
                        // 10 new gives 31, then 30 entries, removal at 20 and 10 inserted from 20.
                        if (response.body().getMsgcode() == 1) {
                            if (response.body()
                                    .getUserListLikes()
                                    .size() > 0) {
                                likeUsers.addAll(response.body().getUserListLikes());
                                if (page == 0) {
                                    likeAdapter.notifyDataSetChanged();
                                } else {
                                    likeUsers.remove(refreshPosition);
                                    likeAdapter.notifyItemRemoved(refreshPosition);
                                    likeAdapter.notifyItemRangeInserted(refreshPosition, likeUsers.size() - refreshPosition);
                                }
                                hasMore = true;
                            } else if (likeUsers.size() == 0) {
                                showErrorState(3);
                                hasMore = false;
                            } else {
                                hasMore = false;
                                likeUsers.remove(refreshPosition);
                                likeAdapter.notifyItemRemoved(refreshPosition);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            if (page > 0) {
                                hasMore = false;
                                likeUsers.remove(refreshPosition);
                                likeAdapter.notifyItemRemoved(refreshPosition);
                                hideErrorState();
                            } else {
                                hasMore = true;
                                showErrorState(3);
                            }
                        } else if (response.body().getMsgcode() == 100) { // log out and restart from the splash screen
                            Utils.showToastShort(response.body().getMessage(),
                                    getActivity());
                            // Every preference is cleared, not just the credentials; CLEAR_TASK
                            // with NEW_TASK starts the splash screen as a fresh task.
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(),
                                    SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // Non-2xx answers: a later page drops its footer with a snackbar, page 0
                        // shows the failure panel.
                        if (page > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            likeUsers.remove(refreshPosition);
                            likeAdapter.notifyItemRemoved(refreshPosition);
                        } else {
                            showErrorState(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the handling, such as a null body, is treated like a failed
                    // response.
                    if (page > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        likeUsers.remove(refreshPosition);
                        likeAdapter.notifyItemRemoved(refreshPosition);
                    } else {
                        showErrorState(2);
                    }
                    e.printStackTrace();
                }
                // Reached on every path but a thrown error from the catch block, so the spinner
                // stops and the list reappears after loadFirstPage hid it.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataLiked> call,
                                  Throwable t) {

                // Cancelled calls, from a newer request or onDestroy, are ignored so they never
                // remove the footer or show errors meant for the live request.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (page > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        likeUsers.remove(refreshPosition);
                        likeAdapter.notifyItemRemoved(refreshPosition);
                    } else {
                        showErrorState(2);
                    }
                    if (loaderLayout != null) {
                        loaderLayout.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Type 1 is offline, 2 a failure, 3 no data; any other value keeps the previous title and
     * image but still shows the panel.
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
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here makes onFailure skip all view updates after the fragment is gone.
        if (userLikesCall != null) {
            userLikesCall.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relative_error) {
            loadFirstPage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Ignores index errors thrown while laying out children
    final class SafeLinearLayoutManager
            extends
            LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * An IndexOutOfBoundsException from the base layout is caught and dropped, ending that
         * layout pass; other exceptions still propagate.
         */
        @Override
        public void onLayoutChildren(final RecyclerView.Recycler recycler,
                                     final RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
            }
        }
    }
}
