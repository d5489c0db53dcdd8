/*
 * Shows a three-column grid of user suggestions loaded page by page from the server's
 * unfollower-list endpoint. Page 0 is fetched the first time the fragment is reported visible to
 * the user, and each later page is fetched when the user scrolls down to the end. userList is
 * shared by the adapter, the scroll listener and the response callback: while a later page is
 * pending, a null entry sits at loadingPosition as a loading footer, and the callback removes it
 * by that index. The flags load and hasMore let the first page be fetched once and keep only one
 * scroll load in flight. Tapping a tile either sends a follow request or opens that user's posts.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterTrendingUsersJasonCoral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class FragmentAppSearchViewUsersIsaacChipmunk extends Fragment implements View.OnClickListener, PostEventListner {

    private SharedPreferences prefs;
    /**
     * Read from "app_pref" in onCreate; both default to "x" when absent, and both go into every
     * request and into its header text.
     */
    private String userId = "";
    private String accessToken = "";
    private RecyclerView recyclerView;
    private AdapterTrendingUsersJasonCoral adapter;
    /**
     * Zero-based index of the page last requested. It is raised before a scroll load and lowered
     * again when that load fails.
     */
    private int page = 0;
    /**
     * Index of the null footer row, taken as the item count just before the footer is added. With
     * 30 users shown it is 30, so the footer is the 31st row.
     */
    private int loadingPosition = 0;
    private final List<DataUnFollowerList.UserSuggestionList> userList = new ArrayList<>();
    private RelativeLayout loaderLayout;
    String type = "tag";
    /**
     * Set by the first visibility check even when there was no network, so setUserVisibleHint does
     * not try the first page again.
     */
    private boolean load = false;
    /**
     * Cleared while a later page is requested and after the last one, so scroll events then add no
     * second footer or request. Set again when a page returns users or a later page fails.
     */
    private boolean hasMore = true;
    private PostEventListner listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here or this line throws; a missing "type" key sets type
        // to null, replacing the "tag" default.
        type = getArguments().getString("type");

        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // Follow results from Utils.FollowUnfollowUser come back to this fragment's
        // PostActionReciver.
        listener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_view_users_avin_collie, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loaderLayout = view.findViewById(R.id.relative_loader);
        recyclerView = view.findViewById(R.id.recycleviewForTrendingFollower);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given this same list, so each change to userList must be followed by the
        // matching notify call.
        adapter = new AdapterTrendingUsersJasonCoral(getActivity(), userList, userId);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new AdapterTrendingUsersJasonCoral.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                // For viewType 6001 the tap sends a follow request with action code 1 for that
                // row's user. Any other view type first calls loadFullAd and then opens the user's
                // post screen with their id.
                if (viewType == 6001) {
                    DataUnFollowerList.UserSuggestionList suggestion = userList.get(position);
                    Utils.FollowUnfollowUser(position, userId, suggestion.getUser_master_id(), accessToken, 1, getActivity(), listener);

                } else {
                    AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);

                    DataUnFollowerList.UserSuggestionList suggestion = userList.get(position);
                    Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                    intent.putExtra("other_user_id", suggestion.getUser_master_id());
                    startActivity(intent);
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can start a load.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // The visible count plus the first visible index reaching the total means the
                    // last row is laid out. For example, 9 rows visible from index 21 of 30 items
                    // gives 30.
                    if (hasMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // This further requires the bottom of the last child to be inside the
                        // list, so the last row is fully on screen.
                        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            // When offline nothing changes, so the next downward scroll checks
                            // again.
                            if (Utils.isNetworkAvailable(getActivity())) {
                                hasMore = false;
                                loadingPosition = adapter.getItemCount();
                                // Posted because RecyclerView does not accept adapter change
                                // notifications from inside a scroll callback. The footer is
                                // appended there too, so no layout in between sees a row the
                                // adapter was not told of.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        userList.add(null);
                                        adapter.notifyItemInserted(loadingPosition);
                                        recyclerView.scrollToPosition(loadingPosition);
                                    }
                                });
                                page = page + 1;
                                loadUsers();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (isVisible() && isVisibleToUser) {
            if (!load) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Full-screen loader for the first page; the page 0 response hides it.
                    loaderLayout.setVisibility(View.VISIBLE);
                    page = 0;
                    loadUsers();
                }
                load = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    private void loadUsers() {
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The header input is the token, the user id and the page joined as text. For example,
        // "abc", "7" and page 2 give "abc72".
        String text = accessToken + userId + page;
        Call<DataUnFollowerList> usersCall = api.getAsyUnfollowerList(Utils.findheader(text), userId, accessToken, "", page);
        usersCall.enqueue(new Callback<DataUnFollowerList>() {
            @Override
            public void onResponse(Call<DataUnFollowerList> call, Response<DataUnFollowerList> response) {
                try {
                    // Page 0 replaces the list, and the old rows are cleared before the body is
                    // checked. A failed first page therefore leaves an empty grid.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        userList.clear();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getUserFollowings().size() > 0) {
                                userList.addAll(response.body().getUserFollowings());
                                if (page == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // With the footer at 30 and 30 new users appended after it,
                                    // the list holds 61 entries. Removing index 30 leaves 60, and
                                    // rows 30 to 59 are reported as inserted.
                                    userList.remove(loadingPosition);
                                    adapter.notifyItemRemoved(loadingPosition);
                                    adapter.notifyItemRangeInserted(loadingPosition, userList.size() - loadingPosition);
                                }
                                hasMore = true;
                            } else {
                                // An empty page ends paging: hasMore stays false, so scrolling
                                // loads nothing more. On page 0 the list was just cleared, so no
                                // footer needs removing.
                                if (userList.size() != 0) {
                                    userList.remove(loadingPosition);
                                    adapter.notifyItemRemoved(loadingPosition);
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {

                            // Code 0 also leaves hasMore false and ends paging; only a later page
                            // has a footer to remove.
                            if (page > 0) {
                                userList.remove(loadingPosition);
                                adapter.notifyItemRemoved(loadingPosition);
                            }
                        } else if (response.body().getMsgcode() == 99) {

                        } else if (response.body().getMsgcode() == 100) {
                            // Code 100 shows the server message and clears every stored
                            // preference, including the token and user id. It then restarts at the
                            // splash screen in a fresh task.
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        if (page > 0) {
                            userList.remove(loadingPosition);
                            adapter.notifyItemRemoved(loadingPosition);
                            // The failed page is asked for again at the next scroll to the end.
                            page = page - 1;
                            hasMore = true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a missing body, is
                    // treated like an HTTP error: the footer is removed, the page is stepped back
                    // and paging is re-enabled.
                    if (page > 0) {
                        userList.remove(loadingPosition);
                        adapter.notifyItemRemoved(loadingPosition);
                        page = page - 1;
                        hasMore = true;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataUnFollowerList> call, Throwable t) {
                // A cancelled call leaves the list, page and hasMore unchanged.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (page > 0) {
                        userList.remove(loadingPosition);
                        adapter.notifyItemRemoved(loadingPosition);
                        page = page - 1;
                        hasMore = true;
                    }
                }
            }
        });
    }

    @Override
    public void PostActionReciver(int pos, String type, boolean isSuccess, String msg) {

    }
}
