/*
 * Shows a post's comments in a paged list with pull-to-refresh, an error panel and a box for
 * posting a new comment. requestComments fetches the page number held in page: page 0 replaces the
 * list, while a later page is appended after a null loader row that the scroll listener adds and
 * the response removes. hasMore gates paging so that only one page request runs at a time, and
 * hasLoaded makes setUserVisibleHint load only once. A posted comment is put at the top of the
 * list, and the returned counts are written to static fields of ActivityCommentLikeRyanChinook.
 */
package belrera.actionfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.otherpojo.DataCommentReturnModel;
import galneno.otherpojo.PostCommentedUsersModel;
import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityCommentLikeRyanChinook;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of one post, newest first and paged like the likes list, with a box to add one.
 * An added comment updates the counts the comment screen hands back to the feed.
 */
public class FragmentCommentUserListChimpanzee extends Fragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    private RelativeLayout loaderLayout;
    private View errorView;
    private ImageView errorImage;
    private TextView errorTitle;
    private TextView retryText;
    private EditText commentEdit;

    private SharedPreferences prefs;
    private CommentAdapter commentAdapter;
    /**
     * The adapter's backing list; a null entry is the loader row, added when a later page starts
     * and removed when that page answers.
     */
    private final List<PostCommentedUsersModel.CommentList> comments = new ArrayList<>();
    private String userId = "";
    private String accessToken = "";
    /**
     * False while a page request is in flight or after the server runs out of pages, which keeps
     * the scroll listener from starting another request.
     */
    private boolean hasMore = true;
    /**
     * Set once the first visible load has been handled, so returning to this tab does not reload.
     */
    private boolean hasLoaded = false;
    /**
     * Blocks a second send while one is pending; both callbacks reset it.
     */
    private boolean isSending = false;
    /**
     * The index where the loader row was added, equal to the list size just before; the response
     * removes that index.
     */
    private int refreshPosition = 0;
    /**
     * The page index sent to the server; 0 means the first page and a full replace.
     */
    private int page = 0;

    /**
     * Read from the arguments in onCreate; supplies the post owner's id and the data id.
     */
    private DataLocalForLikeCommentView model = null;

    /**
     * The model travels in the arguments so it survives re-creation of the fragment; for
     * putSerializable it must be Serializable.
     */
    public static FragmentCommentUserListChimpanzee newInstance(DataLocalForLikeCommentView modelForLocalData) {
        FragmentCommentUserListChimpanzee fragment = new FragmentCommentUserListChimpanzee();
        Bundle args = new Bundle();
        args.putSerializable("model", modelForLocalData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through newInstance; otherwise there are no
        // arguments to read.
        model = (DataLocalForLikeCommentView) getArguments().getSerializable("model");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_user_list_chimpanzee, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recycler = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // Hidden until loadFirstPage shows it.
        loaderLayout.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorTitle = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);
        commentEdit = view.findViewById(R.id.edtComment);
        view.findViewById(R.id.txtSendComment).setOnClickListener(this);

        // Missing ids default to "x", the guest id that Utils.checkUserLoginOrNot checks for.
        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter();
        recycler.setAdapter(commentAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same trigger as the likes list: the last row is fully on screen.
                if (dy > 0 && hasMore
                        && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()
                        && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                    // Paging starts only when online; offline shows a snackbar and leaves hasMore
                    // true, so scrolling again retries.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Cleared before the request so that further scroll events cannot queue
                        // another page.
                        hasMore = false;
                        // The loader goes at the current end; for example, 20 comments put it at
                        // index 20.
                        refreshPosition = commentAdapter.getItemCount();
                        // The loading row is added and reported together, at its own index.
                        recyclerView.post(() -> {
                            comments.add(null);
                            commentAdapter.notifyItemInserted(refreshPosition);
                            recyclerView.scrollToPosition(refreshPosition);
                        });
                        // Incremented here so requestComments sends the next page number; the
                        // first scroll sends page 1.
                        page += 1;
                        requestComments();
                    } else {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            // When offline, the spinner stops and a snackbar explains; the posted check below then
            // does nothing.
            if (!Utils.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
            }
            // The load runs on a later pass of the main thread and checks the network again.
            new Handler().post(() -> {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Refresh restarts from page 0, which makes the response clear the old rows.
                    page = 0;
                    // Keeps paging off until the first page answers.
                    hasMore = false;
                    loadFirstPage();
                }
            });
        });
        // Tab 1 (comments first) loads here; otherwise setUserVisibleHint loads it.
        if (ActivityCommentLikeRyanChinook.intTabPos == 1) {
            loadFirstPage();
        }
        errorView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // isVisible is false before the view exists, so an early call loads nothing and leaves
        // hasLoaded false for a later call.
        if (isVisible() && isVisibleToUser && !hasLoaded) {
            // When tab 1 is the start tab, onViewCreated has already loaded, so only the flag is
            // set.
            if (ActivityCommentLikeRyanChinook.intTabPos != 1) {
                loadFirstPage();
            }
            hasLoaded = true;
        }
    }

    /**
     * Hides the list behind the full-screen loader until the response arrives; when offline, the
     * error panel is shown instead.
     */
    private void loadFirstPage() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorState();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            requestComments();
        } else {
            showErrorState(1);
        }
    }

    private void requestComments() {
        // The header joins post owner, data id, viewer id and page without separators; for
        // example, owner 7, data 42, user 5 and page 0 join to "74250".
        String postUserId = model.getUserId();
        int dataId = model.getDataId();
        Call<PostCommentedUsersModel> call = APIclientData.getClient().create(AppApis.class)
                .GetModulePostAsyCommentList(Utils.findheader(postUserId + dataId + userId + page), userId, accessToken, dataId, page, postUserId);
        call.enqueue(new Callback<PostCommentedUsersModel>() {
            @Override
            public void onResponse(Call<PostCommentedUsersModel> call, Response<PostCommentedUsersModel> response) {
                try {
                    // page is read when the answer arrives; on page 0 the old rows are cleared and
                    // notified before any new rows are added.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                    if (response.isSuccessful()) {
                        // A null body throws here, and the catch shows the page error.
                        int msgcode = response.body().getMsgcode();
                        if (msgcode == 1) {
                            if (response.body().getCommentList().size() > 0) {
                                comments.addAll(response.body().getCommentList());
                                if (page == 0) {
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    // The new rows sit after the loading row; removing it moves them into its slot.
                                    comments.remove(refreshPosition);
                                    commentAdapter.notifyItemRemoved(refreshPosition);
                                    // For example, with the loader at 20 and 20 new rows, the list
                                    // grows to 41 and then to 40 once the loader is removed, so 20
                                    // rows are reported as inserted from index 20.
                                    commentAdapter.notifyItemRangeInserted(refreshPosition, comments.size() - refreshPosition);
                                }
                                // More pages may follow, so the scroll listener may ask again.
                                hasMore = true;
                            } else if (comments.size() == 0) {
                                commentAdapter.notifyDataSetChanged();
                                showErrorState(3);
                                hasMore = false;
                            } else {
                                hasMore = false;
                                comments.remove(refreshPosition);
                                commentAdapter.notifyItemRemoved(refreshPosition);
                            }
                        } else if (msgcode == 0) {
                            if (page > 0) {
                                hasMore = false;
                                comments.remove(refreshPosition);
                                commentAdapter.notifyItemRemoved(refreshPosition);
                            } else {
                                showErrorState(3);
                            }
                        } else if (msgcode == 99) {
                            Utils.UserPrefLogout(getActivity());
                        } else if (msgcode == 100) {
                            restartFromSplash(response.body().getMessage());
                        }
                    } else {
                        showPageError();
                    }
                } catch (Exception e) {
                    showPageError();
                    e.printStackTrace();
                }
                // Runs on every path of onResponse, errors included, so the spinner always stops
                // and the list is shown again.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<PostCommentedUsersModel> call, Throwable t) {
                // A cancelled call is ignored and the screen is left as it is.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showPageError();
                    loaderLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the typed text as a new comment (commented 1, no comment id). The answer carries the
     * post's new count and the added row, which goes on top of the list.
     */
    private void sendComment() {
        final String text = commentEdit.getText().toString().trim();
        // Guests are sent to sign-in before any other check, even when the text is empty.
        if (Utils.checkUserLoginOrNot(userId)) {
            startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
            return;
        }
        // Blank text, or a send still in flight, does nothing.
        if (text.isEmpty() || isSending) {
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        isSending = true;
        Utils.hideKeyboard(getActivity());
        // Each field is sent as a text/plain part; the header hashes userId, post owner, data id
        // and text, but not the token.
        MediaType plain = MediaType.parse("text/plain");
        String postUserId = model.getUserId();
        String dataId = String.valueOf(model.getDataId());
        Call<DataCommentReturnModel> call = APIclientData.getClient().create(AppApis.class)
                .SendCommentForPost(Utils.findheader(userId + postUserId + dataId + text),
                        RequestBody.create(plain, userId),
                        RequestBody.create(plain, accessToken),
                        RequestBody.create(plain, postUserId),
                        RequestBody.create(plain, dataId),
                        RequestBody.create(plain, "1"),
                        RequestBody.create(plain, "0"),
                        RequestBody.create(plain, text));
        call.enqueue(new Callback<DataCommentReturnModel>() {
            @Override
            public void onResponse(Call<DataCommentReturnModel> call, Response<DataCommentReturnModel> response) {
                // Cleared first so that any outcome, including an exception below, allows another
                // send.
                isSending = false;
                try {
                    if (response.isSuccessful()) {
                        DataCommentReturnModel body = response.body();
                        if (body.getMsgcode() == 1) {
                            // The box is cleared only on success, so a failed send keeps the text
                            // for another try.
                            commentEdit.setText("");
                            ActivityCommentLikeRyanChinook.intCommentedCount = body.getCommentCount();
                            ActivityCommentLikeRyanChinook.IntIsYouCommented = body.getIsYouCommented();
                            // The returned rows go in at index 0 with a matching range notify, so
                            // the rows already shown move down without a full rebind.
                            comments.addAll(0, body.getCommentList());
                            commentAdapter.notifyItemRangeInserted(0, body.getCommentList().size());
                            recycler.scrollToPosition(0);
                            // Hides a no-data panel that an empty list may have shown.
                            hideErrorState();
                        } else if (body.getMsgcode() == 99) {
                            Utils.UserPrefLogout(getActivity());
                        } else if (body.getMsgcode() == 100) {
                            restartFromSplash(body.getMessage());
                        } else {
                            Utils.showToastShort(body.getMessage(), getActivity());
                        }
                    } else {
                        Utils.showToastShortForErrorOccured(getActivity());
                    }
                } catch (Exception e) {
                    Utils.showToastShortForErrorOccured(getActivity());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataCommentReturnModel> call, Throwable t) {
                isSending = false;
                t.printStackTrace();
                Utils.showToastShortForErrorOccured(getActivity());
            }
        });
    }

    /**
     * Clears the "app_pref" file this fragment reads, finishes the activity and starts the splash
     * screen as a new task with the old task cleared, so back cannot return here.
     */
    private void restartFromSplash(String message) {
        Utils.showToastShort(message, getActivity());
        prefs.edit().clear().apply();
        getActivity().finish();
        Intent intent = new Intent(getActivity(), SplashScreenActivityCameronCow.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A failed later page drops its loading row; a failed first page shows the error panel.
     */
    private void showPageError() {
        // page > 0 means a loader row sits in the list at refreshPosition.
        if (page > 0) {
            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
            comments.remove(refreshPosition);
            commentAdapter.notifyItemRemoved(refreshPosition);
        } else {
            showErrorState(2);
        }
    }

    /**
     * 1 means no internet, 2 a request error and 3 no data.
     */
    private void showErrorState(int errorType) {
        // The panel texts are fixed English strings; any other type keeps the last title and
        // image.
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
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the error panel reloads from page 0.
        if (id == R.id.relative_error) {
            page = 0;
            loadFirstPage();
        } else if (id == R.id.txtSendComment) {
            sendComment();
        }
    }

    /**
     * Comment rows (type 0) and the loading row for a null entry (type 1).
     */
    final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loader row, type 1.
            return comments.get(position) != null ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false)) {
                };
            }
            return new CommentHolder(inflater.inflate(R.layout.row_comment_user_list_chimpanzee, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CommentHolder) {
                CommentHolder commentHolder = (CommentHolder) holder;
                PostCommentedUsersModel.CommentList comment = comments.get(position);
                commentHolder.nameText.setText(comment.getName());
                commentHolder.commentText.setText(comment.getText());
                // The creation time is passed to Utils.fetchRelativeDateTime, which reads it as
                // seconds.
                commentHolder.dateText.setText(Utils.fetchRelativeDateTime(comment.getCreatedUnixDate()));
                int placeholder = Utils.getRandomUserProfle();
                // fallback covers a null image URL, which placeholder alone does not; the same
                // random avatar serves all three cases.
                Glide.with(holder.itemView.getContext()).load(comment.getProfile_img())
                        .placeholder(placeholder).error(placeholder).fallback(placeholder)
                        .into(commentHolder.profileImage);
            }
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    /**
     * Looks up the four views once per holder.
     */
    static final class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText, commentText, dateText;

        CommentHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameText = itemView.findViewById(R.id.txtUserName);
            commentText = itemView.findViewById(R.id.txtComment);
            dateText = itemView.findViewById(R.id.txtDate);
        }
    }
}
