/*
 * Lists users with an avatar, a post count and a Follow or Following label, plus loader rows for
 * null entries. The user id is read once from shared preferences at construction, and follow taps
 * compare it with "x". A follow tap on an unfollowed user swaps the button for a progress bar and
 * reports action 1, but it leaves the model as is. Following therefore appears only after
 * is_selected changes and the row is bound again. A row tap reports action 0.
 */
package adapter.mainclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataUnFollowerList;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterUnFollowerUserDashCottontop extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final class UnFollowerUserViewHolder extends RecyclerView.ViewHolder {

        final ImageView profileImage;
        final TextView followText;
        final TextView nameText;
        final TextView postCountText;
        final TextView followingText;
        final ProgressBar progressBar;

        /**
         * The Follow and Following labels are set once per holder, replacing whatever text the
         * layout gives them.
         */
        UnFollowerUserViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameText = itemView.findViewById(R.id.txtUserName);
            postCountText = itemView.findViewById(R.id.txtPostCount);
            followText = itemView.findViewById(R.id.txtFollow);
            followingText = itemView.findViewById(R.id.txtFollowing);
            progressBar = itemView.findViewById(R.id.progressBarLoading);
            followText.setText("Follow");
            followingText.setText("Following");
        }
    }

    final class UnFollowerLoaderViewHolder extends RecyclerView.ViewHolder {

        UnFollowerLoaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    private final Context context;
    /**
     * Used only in the constructor to read the user id.
     */
    private final SharedPreferences prefs;
    private OnItemClickListener onItemClickListener;
    private List<DataUnFollowerList.UserSuggestionList> users = new ArrayList<>();
    private String userId = "";

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int actionType);
    }

    public AdapterUnFollowerUserDashCottontop(Context context, List<DataUnFollowerList.UserSuggestionList> users) {
        this.context = context;
        this.users = users;

        prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // "x" is returned when "extra_user_id" is absent.
        userId = prefs.getString("extra_user_id", "x");

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new UnFollowerUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unfollower_user_list_profile_data_eonardo, parent, false));
        } else if (viewType == 1) {
            return new UnFollowerLoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UnFollowerUserViewHolder) {
            // The user is read by the bind-time position, while the clicks below report the
            // position at tap time.
            final DataUnFollowerList.UserSuggestionList unFollowerUser = users.get(position);
            UnFollowerUserViewHolder userViewHolder = (UnFollowerUserViewHolder) holder;
            userViewHolder.nameText.setText(unFollowerUser.getName());
            // The count gets the suffix " Posts", so 3 is shown as "3 Posts".
            userViewHolder.postCountText.setText(unFollowerUser.getPost_counts() + " Posts");
            // An is_selected of 0 shows Follow; any other value shows Following.
            userViewHolder.followText.setVisibility(unFollowerUser.getIs_selected() == 0 ? View.VISIBLE : View.GONE);
            userViewHolder.followingText.setVisibility(unFollowerUser.getIs_selected() == 0 ? View.GONE : View.VISIBLE);
            // Reset to hidden on each bind so a recycled row never keeps a spinner from an earlier
            // tap.
            userViewHolder.progressBar.setVisibility(View.GONE);

            Glide.
                    with(context).
                    load(unFollowerUser.getProfile_img().trim()).
                    placeholder(R.drawable.img_new_as_df_amian_chinese).
                    error(R.drawable.img_new_as_df_amian_chinese).
                    fallback(R.drawable.img_new_as_df_amian_chinese).
                    into(userViewHolder.profileImage);

            userViewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            });

            userViewHolder.followText.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // Taps on a user who is already followed do nothing; only an is_selected of 0
                    // reports action 1.
                    if (unFollowerUser.getIs_selected() == 0) {
                        // With the id "x", the button stays and no spinner shows, but the tap is
                        // still reported.
                        if (!userId.equalsIgnoreCase("x")) {
                            userViewHolder.followText.setVisibility(View.GONE);
                            userViewHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Null entries map to loader type 1.
        if (users.get(position) != null) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
