/*
 * Shows a server list of trending hashtags, narrowed by a search text, as a scrolling list that
 * loads one page at a time. The first load runs once, from onViewCreated or a later visibility
 * hint. loadTags shows the full-screen loader and then calls fetchTrendingTags; a swipe refresh, a
 * tap on the error panel and a new search text also go through loadTags, and the refresh and the
 * new search first reset to page 0. Scrolling to the end appends a null placeholder row, raises
 * pageNumber and fetches the next page, and the response callback replaces the placeholder with
 * new rows or removes it. The list in tagItems is shared with the adapter, while pageNumber,
 * hasMorePages and pendingPosition link the scroll listener to that callback.
 */
package belrera.mainfragments;

import adapter.mainclass.AdaterSarchTagHomeChaseCougar;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DataHashtagAsSubCatList;
import galneno.pojolocals.DataTrendingTagList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityDataByCategoryChinstrap;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only so that the error panel can act as a retry button.
 */
public class FragmentSearchableTagListJulianClouded extends Fragment implements View.OnClickListener {

    private AdaterSarchTagHomeChaseCougar tagAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * matching notify call; while a next page loads it holds a null placeholder at
     * pendingPosition.
     */
    private final List<DataTrendingTagList.HashTagList> tagItems = new ArrayList<>();
    private View errorLayout;
    private ImageView errorImage;
    private TextView headerText, retryText;
    private RelativeLayout loaderLayout;

    /**
     * The latest request is kept so that it can be canceled when a newer fetch starts or the
     * fragment is destroyed.
     */
    private Call<DataTrendingTagList> tagCall;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    private SharedPreferences prefs;
    private String userId = "";
    /**
     * searchText stays empty until PassSearchableText sets it, and it is sent both as a query
     * value and inside the header input.
     */
    private String accessToken = "", searchText = "";
    /**
     * Gate for scroll loading. It is cleared when a next page starts, on refresh and on a new
     * search. It is set again after a page that brings rows, or after a first page that answers
     * msgcode 0.
     */
    private boolean hasMorePages = true;
    /**
     * Adapter count taken just before the placeholder is added, so it is the placeholder's index
     * and the first index of the next page; with 20 rows it is 20.
     */
    private int pendingPosition = 0;
    /**
     * Zero-based; page 0 makes the callback clear the list and refill it, and any higher page
     * appends.
     */
    private int pageNumber = 0;
    /**
     * Sent whole as the arr_hashtag_list extra when a tag is opened.
     */
    private final ArrayList<DataHashtagAsSubCatList.HashtagsList> hashtagItems = new ArrayList<>();
    /**
     * Keeps the first load to a single run, whether onViewCreated or setUserVisibleHint gets there
     * first.
     */
    private boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout must contain the swipe refresh, recycler, loader and error panel that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_common_recycle_container_profile_awyer_clown, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recycler = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // The loader stays hidden until loadTags shows it for a full load.
        loaderLayout.setVisibility(View.GONE);

        errorLayout = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        // Prefs are kept in a field because a msgcode 100 answer clears them; "x" is returned when
        // a key is absent.
        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        // Also read by the scroll listener below for its child and item counts.
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);

        tagAdapter = new AdaterSarchTagHomeChaseCougar(getActivity(), tagItems);
        recycler.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new AdaterSarchTagHomeChaseCougar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, int type) {
                // A click can arrive for a row that is already being removed, which reports
                // NO_POSITION.
                if(pos != RecyclerView.NO_POSITION) {
                    DataTrendingTagList.HashTagList clickedTag = tagItems.get(pos);
                    // Only click type 0 opens the category screen; other types do nothing here.
                    if(type == 0) {
                        Intent intent = new Intent(getActivity(), ActivityDataByCategoryChinstrap.class);
                        intent.putExtra("cat_id", clickedTag.getModule_keyhash_id());
                        intent.putExtra("cat_name", clickedTag.getKeyhash_name());
                        intent.putExtra("arr_hashtag_list", hashtagItems);
                        startActivity(intent);
                    }
                }
            }
        });

        recycler.addOnScrollListener ( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled (recyclerView, dx, dy);
                // Only downward scrolls can trigger a next page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount ();
                    int totalItemCount = layoutManager.getItemCount ();
                    int firstVisibleItemPosition =layoutManager.findFirstVisibleItemPosition ();

                    // True when the last adapter row is on screen and its bottom edge fits in the
                    // view; with 5 visible rows from index 15 of 20, 5 + 15 >= 20 passes.
                    if (hasMorePages && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&recyclerView.getChildAt(recyclerView.getChildCount()-1).getBottom ()<=recyclerView.getHeight ())
                    {
                        if(Utils.isNetworkAvailable (getActivity ())) {
                            // Cleared before the request so that further scroll events cannot
                            // start a second page fetch.
                            hasMorePages = false;
                            pendingPosition = tagAdapter.getItemCount();

                            // RecyclerView does not allow adapter changes inside a scroll
                            // callback, so the change, notify and scroll are posted to run after
                            // it, together, so no layout in between sees an untold row.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // null entry acts as the loading-more placeholder row
                                    tagItems.add(null);
                                    tagAdapter.notifyItemInserted(pendingPosition);
                                    recyclerView.scrollToPosition(pendingPosition);
                                }});

                            // Raised before the fetch because fetchTrendingTags reads pageNumber
                            // for both the query and the header.
                            pageNumber++;
                            fetchTrendingTags ();
                        } else
                            Utils.ShowLongSnakeBarForFeedList (getActivity (), 1);
                    }
                }
            }
        } );

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // Keeps the spinner showing until the response callback clears it.
                swipeRefresh.setRefreshing(true);

                if(!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                }

                // Posted so that the reload runs after this refresh callback has returned; page 0
                // makes the response replace the list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(Utils.isNetworkAvailable(getActivity())) {
                            pageNumber = 0;
                            // Blocks scroll loading until the first page has arrived.
                            hasMorePages = false;
                            loadTags ();
                        } else
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    }
                });
            }
        });

        errorLayout.setOnClickListener(this);

        // The hosting pager gives its visibility hint before this view exists, so the first load
        // is made here.
        if (!dataLoaded) {
            loadTags();
            dataLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // Loads only when the fragment is visible and nothing has been loaded yet.
        if (isVisible() && isVisibleToUser) {
            if(!dataLoaded) {
                loadTags();
                dataLoaded = true;
            }
        }
    }

    /**
     * Full-screen path: hides the list and error panel, shows the loader, and fetches whatever
     * page is current; callers that want a restart set pageNumber to 0 first. When offline it only
     * shows error type 1.
     */
    private void loadTags() {
        if(Utils.isNetworkAvailable(getActivity())) {
            hideError();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);

            fetchTrendingTags ();
        } else {
            showError(1);
        }
    }

    private void fetchTrendingTags() {
        // A request still running belongs to an earlier page or search text; its answer is dropped.
        if (tagCall != null) {
            tagCall.cancel();
        }
        // The header is computed by Utils.findheader from searchText, userId, pageNumber and
        // accessToken joined in that order, so it changes with every page and search.
        tagCall = APIclientData.getClient().create(AppApis.class)
                .getAsyTrendingSearchList(Utils.findheader(searchText + userId + pageNumber + accessToken), userId, accessToken, searchText, pageNumber);

        tagCall.enqueue(new Callback<DataTrendingTagList>() {
            @Override
            public void onResponse(Call<DataTrendingTagList> call, Response<DataTrendingTagList> response) {
                try {
                    // The first page clears the list before any status check, so a failed first
                    // page leaves an empty list behind the error panel.
                    if(pageNumber == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        tagItems.clear();
                        tagAdapter.notifyDataSetChanged();
                    }

                    if(response.isSuccessful()) {

                        if(response.body().getMsgcode() == 1) {

                            if(response.body().getTrendingTag().size() > 0) {
                                tagItems.addAll(response.body().getTrendingTag());

                                // A later page arrives after the placeholder: with 20 rows, a null
                                // and 10 new rows there are 31 items; removing index 20 leaves 30,
                                // and the inserted range then starts at 20 with 10 - 30 minus 20 -
                                // rows.
                                if(pageNumber == 0)
                                    tagAdapter.notifyDataSetChanged();
                                else {
                                    tagItems.remove(pendingPosition);
                                    tagAdapter.notifyItemRemoved(pendingPosition);
                                    tagAdapter.notifyItemRangeInserted(pendingPosition, tagItems.size() - pendingPosition);
                                }

                                hasMorePages = true;

                            } else {
                                // An empty answer on page 0 leaves the list empty, so the no-data
                                // panel shows; on a later page the list still holds the
                                // placeholder, which is removed and paging stops.
                                if (tagItems.size() == 0) {
                                    showError(3);
                                    hasMorePages = false;
                                } else {
                                    hasMorePages = false;
                                    tagItems.remove(pendingPosition);
                                    tagAdapter.notifyItemRemoved(pendingPosition);
                                }
                            }

                        } else if (response.body().getMsgcode() == 0) {
                            // On a later page this ends paging silently; on the first page it
                            // shows the no-data panel.
                            if(pageNumber > 0) {
                                hasMorePages = false;
                                tagItems.remove(pendingPosition);
                                tagAdapter.notifyItemRemoved(pendingPosition);
                                hideError();
                            } else {
                                hasMorePages = true;
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() == 99) {
                            // code 99 is ignored
                        } else if (response.body().getMsgcode() == 100) {
                            // Shows the server message, wipes every stored preference, closes the
                            // host activity and starts the splash screen in a fresh task.
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // An HTTP error status: a later page keeps its rows and drops the
                        // placeholder, while the first page shows the generic error panel.
                        if(pageNumber > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            tagItems.remove(pendingPosition);
                            tagAdapter.notifyItemRemoved(pendingPosition);
                        } else
                            showError(2);
                    }
                } catch (Exception e) {
                    // Any exception while reading the answer, such as a missing body, is handled
                    // like an HTTP error.
                    if(pageNumber > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        tagItems.remove(pendingPosition);
                        tagAdapter.notifyItemRemoved(pendingPosition);
                    } else
                        showError(2);

                    e.printStackTrace();
                }
                // Runs after every outcome of onResponse and shows the list again after loadTags
                // hid it.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataTrendingTagList> call, Throwable t) {
                // Canceled calls from a newer fetch or from onDestroy end here and skip all UI
                // work.
                if (!call.isCanceled()) {
                    t.printStackTrace();

                    if (pageNumber > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        tagItems.remove(pendingPosition);
                        tagAdapter.notifyItemRemoved(pendingPosition);
                    } else
                        showError(2);

                    // onResponse hides the loader only for page 0; this failure path hides it for
                    // any page.
                    if(loaderLayout != null)
                        loaderLayout.setVisibility(View.GONE);

                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Type 1 is offline, 2 is a failed request and 3 is no data; any other value keeps the
     * previous text and image but still shows the panel.
     */
    private void showError(int errorType) {
        retryText.setText("Retry");
        if (errorType == 1) {
            headerText.setText ("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorType == 2) {
            headerText.setText ("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (errorType == 3) {
            headerText.setText ("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorLayout.setVisibility (View.VISIBLE);
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Before the first load this only stores the text, which the first fetch then uses. Once the
     * first load has happened, it restarts from page 0.
     */
    public void PassSearchableText(String text) {
        searchText = text;
        if(dataLoaded) {
            pageNumber = 0;
            hasMorePages = false;
            loadTags ();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retrofit reports a canceled call to onFailure, where the isCanceled check skips the UI
        // work.
        if (tagCall != null) {
            tagCall.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the error panel reloads the current page through loadTags.
        if(view.getId() == R.id.relative_error) {
            loadTags();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button acts as back.
        if (id == android.R.id.home) {
            getActivity ().onBackPressed ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    /**
     * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException, so a mismatch
     * between tagItems and the adapter's notified count does not crash layout.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch(IndexOutOfBoundsException e) {
                // inconsistent adapter state during layout is ignored
            }
        }
    }
}
