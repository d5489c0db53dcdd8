/*
 * Shows the signed-in user's notifications as a paged list, fetched through a Retrofit API, and
 * opens a user's posts or a single post when a row is tapped. onCreate reads the user id and token
 * from shared preferences. onViewCreated wires the views, adapter, end-of-list scroll paging and
 * pull-to-refresh, and makes the first load through loadFirstPage, which calls fetchNotifications.
 * The fetch callback fills the notifications list, sets hasMore and removes the null placeholder
 * that paging appends at previousItemCount. The scroll listener must record previousItemCount,
 * append that placeholder and raise pageIndex before each fetch, because the callback reads those
 * fields when the response arrives.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterMyNotificationDataCarsonChow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;
import galneno.pojolocals.DataMyNotificationTransaction;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFullscreenFrgmentChow;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityUserAddedPostJonathanCollie;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the error and login views share the single onClick switch
 * below.
 */
public class FragmentNotificationViewJackCichlid extends Fragment implements View.OnClickListener {

    private View loginView;
    private TextView loginText;
    private ImageView chatImage;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View loaderView;
    private View errorView;
    private ImageView errorImage;
    private TextView headerText;
    private TextView retryText;
    /**
     * Gates scroll paging: a new page is requested only while this is true, and it is cleared
     * before each request is sent.
     */
    private boolean hasMore = true;
    /**
     * Empty only until onCreate replaces it with the stored value, or "x" when none is stored.
     */
    private String userId = "";
    private String accessToken = "";
    private SharedPreferences prefs;

    /**
     * The list handed to the adapter; this class changes it and then calls the adapter's matching
     * notify method.
     */
    private final ArrayList<DataMyNotificationTransaction.NotificationHistory> notifications = new ArrayList<>();
    /**
     * Sent both to the adapter and as the filter argument of every notification request.
     */
    private final String filterType = "all";
    private AdapterMyNotificationDataCarsonChow adapter;
    /**
     * Holds the most recent notification request; each fetchNotifications call replaces it.
     */
    private Call<DataMyNotificationTransaction> call;

    /**
     * The last post loaded after a row tap, copied into the extras for the fullscreen screen.
     */
    DadaPostdetails.DashboardList post;
    /**
     * Zero-based page sent to the API; page 0 makes the callback replace the whole list rather
     * than append.
     */
    int pageIndex=0;

    /**
     * Lets only one of onViewCreated and setUserVisibleHint make the first load.
     */
    private boolean hasLoadedOnce=false;

    /**
     * Adapter count taken before the null placeholder is appended, so it is the placeholder's
     * index; with 20 rows it is 20, and the next page is inserted from 20.
     */
    private int previousItemCount = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is called here on the assumption that the fragment is attached, which
        // holds during onCreate.
        prefs =getActivity().getSharedPreferences("app_pref",Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id","x");
        accessToken = prefs.getString("extra_access_token","x");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_notiifcation_view_eonardo,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);


        loginView = view.findViewById(R.id.relative_login);
        loginText = view.findViewById(R.id.txtLoginData);
        chatImage = view.findViewById(R.id.imgChatMsg);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView =  view.findViewById(R.id.recycleviewForCategory);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText =  view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);


        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setNestedScrollingEnabled(false);
        // A span count of 1 gives a single-column list; the constructor passes 1 whatever value it
        // receives.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new AdapterMyNotificationDataCarsonChow(getActivity(), notifications,filterType);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Rows report a type code that picks the action, and position is checked against
        // NO_POSITION before it is used to index notifications.
        adapter.setOnItemClickListener((v, position, type) -> {
            if(v!=null&&position!=RecyclerView.NO_POSITION) {
                // Type 63 shows a full-screen ad and then opens the posts screen for the
                // notification's user id.
                if (type == 63) {
                    AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                    Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                    intent.putExtra("other_user_id", notifications.get(position).getUserId());
                    startActivity(intent);
                } else if (type == 64) {
                    //post details page
                    if (notifications.get(position).getPostId() != 0) {
                        // The progress dialog is shown before the request, and both callbacks hide
                        // it before doing anything else.
                        Utils.ShowProgressDialog((AppCompatActivity) getActivity(), "Please wait ... !");
                        // The header value comes from Utils.findheader over userId, token and post
                        // id joined in that order; the notification fetch joins its parts in a
                        // different order, so each request builds its own string.
                        Call<DadaPostdetails> callPostdetails = APIclientData.getClient().create(AppApis.class).getPostDetailsData(Utils.findheader(userId+accessToken+notifications.get(position).getPostId()), userId, accessToken, notifications.get(position).getPostId());
                        callPostdetails.enqueue(new Callback<DadaPostdetails>() {
                            @Override
                            public void onResponse(Call<DadaPostdetails> call, Response<DadaPostdetails> response) {
                                Utils.HideProgressDialog();
                                try {
                                    if (response.isSuccessful()) {
                                        // Only msgcode 1 with a non-empty dashboard list opens a
                                        // screen; any other reply only hides the dialog.
                                        if (response.body().getMsgcode() == 1) {
                                            if (response.body().getDashboardList().size() > 0) {
                                                post = response.body().getDashboardList().get(0);
                                                //user feed page

                                                ArrayList<Object> paginateDates=new ArrayList<>();

                                                ArrayList<DadaDashboardFeedMix.DashboardList> feedDataFullScreen=new ArrayList<>();
                                                // Copies each field of the post-details item into
                                                // the feed item type that the fullscreen screen
                                                // reads, giving a one-item list.
                                                feedDataFullScreen.add( new DadaDashboardFeedMix.DashboardList(post.getMusic_data_id(), post.getMusic_user_id(), post.getMusic_title(), post.getMusic_url(), post.getMusic_user_name(), post.getMusic_user_img(), post.getModuleDataId(), post.getUserId(), post.getUniqueUserName(), post.getText(), post.getImage(), post.getFile(), post.getKeyhash(), post.getCreatedUnixDate(), post.getUpdatedUnixDate(), post.getVisitCount(), post.getLikeCount(), post.getCommentCount(), post.getIsOnlyMe(), post.getIsYouLiked(), post.getIsYouCommented(), post.getUserProfileImg(), post.getUserName(), post.getShare_count(), post.getIs_following(), post.getIs_comment_allow(), post.getIs_download_allow(), post.getIs_favuorite(), post.getIs_message_allow()));

                                                Intent intent = new Intent(getActivity(), ActivityFullscreenFrgmentChow.class);
                                                intent.putExtra("arr_data_list",feedDataFullScreen);
                                                intent.putExtra("arr_paginate",paginateDates);
                                                // The remaining extras start the fullscreen screen
                                                // at index 0 of the one-item list and pass the
                                                // current pageIndex as pagecode.
                                                intent.putExtra("random",(long)0);
                                                intent.putExtra("pagecode",pageIndex);
                                                intent.putExtra("pos",0);
                                                intent.putExtra("cat_id", 89562402);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception here, such as from a null body, is only logged;
                                    // the user sees the dialog close and nothing else.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<DadaPostdetails> call, Throwable t) {
                                Utils.HideProgressDialog();
                                // A cancelled call is not logged.
                                if (!call.isCanceled()) {
                                    t.printStackTrace();
                                }
                            }
                        });

                    } else {
                        //no post attached, open the user's posts
                        AppClassChinchilla.getAppInstance().loadFullAd((AppCompatActivity) getActivity(), 1);
                        Intent intent = new Intent(getActivity(), ActivityUserAddedPostJonathanCollie.class);
                        intent.putExtra("other_user_id", notifications.get(position).getUserId());
                        startActivity(intent);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Reached end of list: for example, 5 visible rows starting at position 15
                    // with 20 items gives 5 + 15 >= 20.
                    if (hasMore&&visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        // Load more items when the user reaches the end of the list and there are potentially more items to load
                        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                            if(Utils.isNetworkAvailable(getActivity())) {
                                // Stays false until a non-empty page arrives or the request fails,
                                // and either sets it back to true.
                                hasMore = false;
                                // Taken before the placeholder is added, so it points at the
                                // placeholder's index.
                                previousItemCount = adapter.getItemCount();
                                // A null entry is appended as a placeholder row; the fetch
                                // callback later removes the entry at previousItemCount.
                                notifications.add(null);
                                // Posted so the insert notification runs after the current scroll
                                // callback, since RecyclerView rejects adapter changes made during
                                // one.
                                recyclerView.post(new Runnable() {
                                    public void run() {
                                        adapter.notifyItemInserted(previousItemCount);
                                        recyclerView.scrollToPosition(previousItemCount);
                                    }
                                });
                                // Raised before the fetch; the failure paths lower it again so the
                                // same page can be requested later.
                                pageIndex++;
                                fetchNotifications();
                            }else {
                                // Offline: no placeholder is added and hasMore stays true, so a
                                // later scroll tries again.
                                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                            }
                        }

                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                // The spinner is turned off again straight away when offline; the posted task
                // below still runs either way.
                swipeRefresh.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                }
                // The handler belongs to the current thread's looper, so the reload runs on a
                // later pass of the main loop.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // The list is not cleared here; the page-0 response clears it, so a
                            // failed refresh keeps the rows already shown.
                            pageIndex = 0;
                            hasMore = false;
                            fetchNotifications();
                        } else {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }

                    }
                });
            }
        });



        // The error view retries the first page and the login view and text open the login screen,
        // all through onClick.
        errorView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        loginText.setOnClickListener(this);
        chatImage.setOnClickListener(this);

        // The hosting pager gives its visibility hint before this view exists, so the first load
        // is made here.
        if (!hasLoadedOnce) {
            // When checkUserLoginOrNot returns false the first page is loaded; otherwise the login
            // prompt is shown instead of the list.
            if (!Utils.checkUserLoginOrNot(userId)) {
                loadFirstPage();
            } else {
                loginView.setVisibility(View.VISIBLE);
            }
            // Set on both branches so setUserVisibleHint does not repeat the work.
            hasLoadedOnce = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // when fragment is visible then execution will happen
        if (this.isVisible() && isVisibleToUser&&!hasLoadedOnce) {
            if(!Utils.checkUserLoginOrNot(userId)) {
                loadFirstPage();
            }else {
                loginView.setVisibility(View.VISIBLE);
            }
            hasLoadedOnce=true;
        }
    }

    /**
     * Resets to page 0 and shows the full-screen loader with the swipe layout hidden until the
     * callback brings it back; when offline it shows the no-internet error instead.
     */
    private void loadFirstPage() {
        if(Utils.isNetworkAvailable(getActivity())) {
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            pageIndex=0;
            fetchNotifications();
        }else {
            showError(1);
        }

    }

    @Override
    public void onClick(View view) {
        // Any other clicked view matches no case and does nothing.
        switch (view.getId()) {
            case R.id.relative_error:
                loadFirstPage();
                break;
            case R.id.relative_login:
            case R.id.txtLoginData:
                startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
                break;


        }
    }


    // error popup with 3 option
    // 1=no internet,2=something went wrong,3=no data
    private void showError(int type) {
        // The retry text is the same for every type, and a type outside 1 to 3 keeps the previous
        // header and image but still shows the view.
        retryText.setText("Tap to retry");
        if (type == 1) {
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (type == 2) {
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (type == 3) {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Single-column GridLayoutManager whose layout pass catches IndexOutOfBoundsException, logs it
     * and ends that pass instead of letting it propagate.
     */
    final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context context, int spanCount) {
            super(context, 1);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {


            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();

            }
        }


    }
    /**
     * Sends the request for the current pageIndex; the callback reads pageIndex and
     * previousItemCount at response time, so the scroll and refresh paths must not change them
     * while a request is pending.
     */
    private void fetchNotifications() {
        call = APIclientData.getClient()
                .create(AppApis.class)
                .getUserNotification(Utils.findheader(pageIndex+accessToken+userId),
                        userId,
                        accessToken, pageIndex,
                        filterType
                       );
        call.enqueue(new Callback<DataMyNotificationTransaction>() {
            @Override
            public void onResponse(Call<DataMyNotificationTransaction> call, Response<DataMyNotificationTransaction> response) {

                try {
                    // The full-screen loader is used only for the first page, so only that page
                    // hides it.
                    if (pageIndex == 0) loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // msgcode 1 carries data, 0 means no data, and 100 signs the user out; any
                        // other code leaves the list as it is.
                        if(response.body().getMsgcode()==1) {
                            // Page 0 replaces the whole list, so a refresh never shows duplicates.
                            // A failed refresh keeps the list shown.
                            if (pageIndex == 0) {
                                notifications.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (response.body().getNotificationHist().size() > 0) {
                                // The new rows are appended after the placeholder on later pages,
                                // so the placeholder still sits at previousItemCount.
                                notifications.addAll(response.body().getNotificationHist());
                                if (pageIndex == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //remove progress bar
                                    notifications.remove(previousItemCount);

                                    // Removing the placeholder shifts the new rows down: with 20
                                    // rows the placeholder is at 20 and 10 new rows at 21 to 30;
                                    // after removal they occupy 20 to 29, matching the removed and
                                    // range-inserted notifications.
                                    adapter.notifyItemRemoved(previousItemCount);

                                    adapter.notifyItemRangeInserted(previousItemCount, response.body().getNotificationHist().size());
                                }


                                // A non-empty page allows the next scroll to page again.
                                hasMore = true;


                            } else if (notifications.size() == 0) {
                                // Reached only on page 0, because a later page still has its
                                // placeholder in the list and so is never empty here.
                                showError(3);
                                hasMore = false;
                            }else {
                                // An empty later page stops paging and drops the placeholder.
                                hasMore = false;
                                notifications.remove(previousItemCount);
                                adapter.notifyItemRemoved(previousItemCount);
                            }


                        } else  if(response.body().getMsgcode() == 0) {
                            // On a later page no data ends paging and removes the placeholder; on
                            // the first page the no-data error is shown and hasMore is left true.
                            if(pageIndex>0) {
                                hasMore = false;
                                notifications.remove(previousItemCount);
                                adapter.notifyItemRemoved(previousItemCount);
                                hideError();
                             }else {
                                hasMore = true;
                                showError(3);
                            }

                        } else if(response.body().getMsgcode() == 100) {
                            // Shows the server message, clears every stored preference, finishes
                            // the activity and restarts at the splash screen as a new task with
                            // the old stack cleared.
                            Utils.showToastShort(response.body().getMessage(),getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {

                        // When a later page fails, a snackbar is shown, the footer removed and
                        // paging may ask for the same page again. When the first page fails, it
                        // is replaced by the full error view.
                        if (pageIndex > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            notifications.remove(previousItemCount);
                            adapter.notifyItemRemoved(previousItemCount);
                            pageIndex--;
                            hasMore = true;
                         } else {
                            showError(2);
                        }
                    }


                } catch (Exception e) {
                    // Exceptions while reading the reply, such as from a null body, get the same
                    // handling as an unsuccessful response.
                    if (pageIndex > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        notifications.remove(previousItemCount);
                        adapter.notifyItemRemoved(previousItemCount);
                        pageIndex--;
                        hasMore = true;
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                }
                // Runs after every reply path, stopping the refresh spinner and showing the swipe
                // layout that loadFirstPage hid.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataMyNotificationTransaction> call, Throwable t) {
                // A cancelled call skips all of this, including resetting the spinner and the
                // swipe layout.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageIndex > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        notifications.remove(previousItemCount);
                        adapter.notifyItemRemoved(previousItemCount);
                        pageIndex--;
                        hasMore = true;
                      } else {
                        showError(2);
                    }
                    // Hides the first-page loader here as well, because a failed request never
                    // reaches onResponse.
                    if (loaderView != null) {
                        loaderView.setVisibility(View.GONE);
                    }

                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }


            }
        });

    }
}
