/*
 * Shows a paged, searchable list of user suggestions loaded through a Retrofit call, with
 * pull-to-refresh, loading more rows on scroll, a full-screen error panel and follow actions on
 * each row. The first load runs from setUserVisibleHint once the fragment is visible. Later loads
 * come from refresh, taps on the error panel, PassSearchableText, or scrolling to the end. Each
 * load that finds a network reaches fetchUsers, which reads the shared pageNo, searchTxt and pos
 * fields. Page 0 replaces the whole list, while a later page replaces a null placeholder row at
 * pos with the new rows. Follow taps go to Utils.FollowUnfollowUser, which reports back through
 * PostActionReciver with the row position.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterUnFollowerUserDashCottontop;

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

import galneno.pojolocals.DataUnFollowerList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import custominterfaces.PostEventListner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSearchableUserListLeviClown extends Fragment implements View.OnClickListener, PostEventListner {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AdapterUnFollowerUserDashCottontop adapter;
    private RelativeLayout loaderLayout;
    private View errorLayout;
    private ImageView errorImage;
    private TextView headerText, retryText;
    /**
     * The adapter is given this same list object, so every add, remove or clear here must be
     * followed by a matching adapter notify call. A null entry stands for the loading row at the
     * end of the list.
     */
    private final List<DataUnFollowerList.UserSuggestionList> userList = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Read from preferences in onViewCreated, falling back to "x" when a key is absent. Both
     * values are sent with every list request and every follow request.
     */
    private String userId = "", AccessToken = "";
    /**
     * Sent with every request and also folded into the header key, so changing it without
     * reloading from page 0 would mix rows from two searches.
     */
    private String searchTxt = "";
    /**
     * Cleared before a next-page request starts, so further scroll events do not queue a second
     * request. Set again when a page returns rows.
     */
    private boolean isLoadmore = true;
    /**
     * Index of the placeholder row, taken from the item count before the null is added. For
     * example, with 20 rows loaded pos is 20; a 20-row page then makes the list 41 entries, and
     * removing index 20 leaves 40 entries with 20 new rows starting at 20.
     */
    private int pos = 0;
    /**
     * 0 means the next response replaces the list. The scroll listener raises it by one per page,
     * and refresh and a new search set it back to 0.
     */
    private int pageNo = 0;
    /**
     * Set once the first visible-time load has started, and never cleared here. It stops
     * setUserVisibleHint from loading again and lets PassSearchableText reload only after that
     * first load.
     */
    private boolean isDataLoading = false;
    private Call<DataUnFollowerList> call;
    /**
     * Points at this fragment, so follow results from Utils.FollowUnfollowUser arrive in
     * PostActionReciver.
     */
    private PostEventListner mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recycle_container_profile_awyer_clown, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        loaderLayout = view.findViewById(R.id.relative_loader);
        loaderLayout.setVisibility(View.GONE);

        errorLayout = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        preferences = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);

        userId = preferences.getString("extra_user_id", "x");
        AccessToken = preferences.getString("extra_access_token", "x");

        mListener = this;

        // Declared final so the anonymous scroll listener below can read its positions.
        final SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterUnFollowerUserDashCottontop(getActivity(), userList);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterUnFollowerUserDashCottontop.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int layoutPostion, int actionId) {

                // Skips taps on a row whose adapter position is no longer valid, for example
                // during a removal animation.
                if (layoutPostion != RecyclerView.NO_POSITION) {


                    DataUnFollowerList.UserSuggestionList user = userList.get(layoutPostion);

                    // Action 0 loads an ad and then opens the user's posts screen. Any other
                    // action sends a follow request, passing the row position so the result can
                    // update that row.
                    if (actionId == 0) {

                        //Normal
                        AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                        Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                        intent.putExtra("other_user_id", user.getUser_master_id());
                        startActivity(intent);

                    } else {
                        //Follow Unfollow
                        Utils.FollowUnfollowUser(layoutPostion, userId, user.getUser_master_id(), AccessToken, 1, getActivity(), mListener);
                    }
                }
            }
        });

        //Detect Action when scroll the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can ask for a new page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The last visible index must reach the item count, and the last child's
                    // bottom must sit inside the list. For example, with 20 items, the first
                    // visible at 14 and 6 visible, 14 + 6 = 20 meets the count.
                    if (isLoadmore && (visibleItemCount + firstVisibleItem) >= totalItemCount && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {

                        // Without a network only a snackbar is shown and isLoadmore stays true, so
                        // the next downward scroll tries again.
                        if (Utils.isNetworkAvailable(getActivity())) {

                            isLoadmore = false;
                            // Taken before the null is added, so pos is the index the placeholder
                            // will occupy.
                            pos = adapter.getItemCount();
                            // Posted so the adapter is not notified from inside the scroll
                            // callback. The null is added there too, so no layout in between
                            // sees a row the adapter was not told of.
                            recyclerView.post(new Runnable() {
                                public void run() {

                                    userList.add(null);
                                    adapter.notifyItemInserted(pos);
                                    recyclerView.scrollToPosition(pos);
                                }
                            });

                            // Raised before fetchUsers so the request asks for the next page, and
                            // so onResponse treats the result as an appended page and not a
                            // replacement.
                            ++pageNo;
                            fetchUsers();

                        } else {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }

                    }
                }
            }
        });

        //Pull to Refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Utils.hideKeyboard(getActivity());

                // Start showing the refresh animation
                swipeRefreshLayout.setRefreshing(true);

                // Stops the spinner at once when offline; the posted runnable below checks the
                // network again before reloading.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                }

                new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (Utils.isNetworkAvailable(getActivity())) {

                                    // Resetting to page 0 makes onResponse clear the old rows.
                                    // isLoadmore stays false until that page returns rows.
                                    pageNo = 0;
                                    isLoadmore = false;
                                    loadData();

                                } else {
                                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                                }
                            }
                        }
                );

            }
        });


        errorLayout.setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);

        // isVisible is false until the view is attached and shown, so the first load cannot touch
        // views that are not yet set up.
        if (this.isVisible()) {
            // load once, the first time the fragment becomes visible
            if (isVisibleToUser && !isDataLoading) {

                loadData();
                isDataLoading = true;
            }
        }
    }

    /**
     * Used for page-0 loads. It hides the list behind the full-screen loader until onResponse or
     * onFailure makes the list visible again.
     */
    private void loadData() {

        if (Utils.isNetworkAvailable(getActivity())) {
            hideError();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            fetchUsers();
        } else {
            showError(1);
        }
    }

    private void fetchUsers() {
        // Joins token, search text, user id and page number before Utils.findheader turns the
        // result into the request header. For example, token "t", search "ab", user "5" and page 2
        // give "tab52".
        String header_key = AccessToken + searchTxt + userId + pageNo;
        AppApis apiService = APIclientData.getClient().create(AppApis.class);

        // Kept in a field, so a new load or leaving the screen cancels it. onFailure ignores calls
        // that were cancelled.
        if (call != null) {
            call.cancel();
        }
        call = apiService.getAsyUnfollowerList(Utils.findheader(header_key), userId, AccessToken, searchTxt, pageNo);

        call.enqueue(new Callback<DataUnFollowerList>() {
            @Override
            public void onResponse(@NonNull Call<DataUnFollowerList> call, @NonNull Response<DataUnFollowerList> response) {
                try {

                    // The old rows are cleared before the response is checked, so a failed page-0
                    // load leaves an empty list under the error panel.
                    if (pageNo == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        userList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (response.isSuccessful()) {
                        // Message code 1 carries rows, code 0 means there is no data for this
                        // request, and code 100 ends the session.
                        if (response.body().getMsgcode() == 1) {

                            if (response.body().getUserFollowings().size() > 0) {

                                userList.addAll(response.body().getUserFollowings());

                                if (pageNo == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //first remove the index. after that browse same position of added
                                    // data
                                    userList.remove(pos);
                                    adapter.notifyItemRemoved(pos);
                                    adapter.notifyItemRangeInserted(pos, userList.size() - pos);
                                }
                                isLoadmore = true;
                            } else {
                                // An empty page with no rows at all shows the no-data panel.
                                // Otherwise only the placeholder is removed, and isLoadmore stays
                                // false, so no further pages are requested.
                                if (userList.size() == 0) {
                                    showError(3);
                                } else {
                                    userList.remove(pos);
                                    adapter.notifyItemRemoved(pos);
                                }
                            }

                        } else if (response.body().getMsgcode() == 0) {
                            if (pageNo > 0) {
                                userList.remove(pos);
                                adapter.notifyItemRemoved(pos);
                                hideError();
                            } else {
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() != 99 && response.body().getMsgcode() == 100) {

                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            //Logout
                            preferences.edit().clear().apply();
                            //Finish This Activity
                            getActivity().finish();
                            //Restart from the splash screen
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            // Starting the splash screen in a new, cleared task leaves no earlier
                            // screen to go back to.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // An HTTP error on a later page keeps the loaded rows and drops only the
                        // placeholder; on page 0 the error panel replaces the list.
                        if (pageNo > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            userList.remove(pos);
                            adapter.notifyItemRemoved(pos);
                        } else {
                            showError(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a missing body, is
                    // treated like a failed request.
                    if (pageNo > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        userList.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                }
                // Runs after every branch above, so the list becomes visible again and the spinner
                // stops however the response was handled.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(@NonNull Call<DataUnFollowerList> call, @NonNull Throwable t) {
                // A request cancelled by a newer load or by onDestroy changes nothing here, so it
                // cannot remove the newer request's placeholder or show an error over it.
                if (!call.isCanceled()) {
                    t.printStackTrace();

                    if (pageNo > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        userList.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    } else {
                        showError(2);
                    }
                    if (loaderLayout != null) {
                        loaderLayout.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Type 1 is for no network, 2 for a failed request and 3 for no data. Any other value keeps
     * the previous text and image but still shows the panel.
     */
    private void showError(int errorType) {
        retryText.setText("Retry");

        if (errorType == 1) {
            //No Internet Connection
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorType == 2) {
            //Something Went Error
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (errorType == 3) {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // A tap on the error panel retries loadData with the current page number and search text.
        switch (v.getId()) {

            case R.id.relative_error:
                loadData();
                break;
        }
    }

    /**
     * Stores the text for the next request. It reloads from page 0 once the first load has
     * happened.
     */
    public void PassSearchableText(String searchText) {

        searchTxt = searchText;

        if (isDataLoading) {
            pageNo = 0;
            isLoadmore = false;
            loadData();
        }
    }

    /**
     * LinearLayoutManager that ignores IndexOutOfBoundsException thrown while laying out children.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * When the superclass throws IndexOutOfBoundsException, the exception is dropped and the
         * rest of that layout pass is skipped.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request when the fragment is destroyed; onFailure skips cancelled
        // calls.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button acts like the back button.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void PostActionReciver(int pos, String action_type, boolean isSuccess, String message) {
        // Only "follow" results are handled. The position check guards against a list that was
        // cleared or reloaded after the tap, and the row is not checked for null. Success marks
        // the row with is_selected 1 and redraws it; failure shows the server's message.
        if (pos < userList.size() && action_type.equalsIgnoreCase("follow")) {
            if (isSuccess) {
                userList.get(pos).setIs_selected(1);
                adapter.notifyItemChanged(pos);
            } else {
                Utils.showToastShort(message, getActivity());
            }
        }
    }
}
