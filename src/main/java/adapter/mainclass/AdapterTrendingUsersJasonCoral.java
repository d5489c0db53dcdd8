/*
 * Lists suggested users with an avatar, a video count and a Follow or Following state, plus loader
 * rows for null entries. A follow tap reports action 6001, and unless the userId passed in is "x"
 * it first marks the user as followed in the list's own model and swaps the views at once. A row
 * tap reports action 6000. Apart from the model flag and the view swap, everything a tap leads to
 * is left to the listener.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataUnFollowerList;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTrendingUsersJasonCoral extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds both follow views; after binding, exactly one of them is visible.
     */
    final class TrendingUserViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final ImageView profileImage;
        final RelativeLayout parentLayout;
        final TextView postCountText;
        final TextView followButton;
        final TextView followingText;

        TrendingUserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtUserName);
            profileImage = itemView.findViewById(R.id.imgUser);
            parentLayout = itemView.findViewById(R.id.relativeParent);
            postCountText = itemView.findViewById(R.id.txtPostCount);
            followButton = itemView.findViewById(R.id.txtFollow);
            followingText = itemView.findViewById(R.id.txtFollowing);
        }
    }

    /**
     * Loader row for a null entry; nothing is bound to it.
     */
    final class UserLoaderViewHolder extends RecyclerView.ViewHolder {

        UserLoaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int actionType);
    }

    private OnItemClickListener onItemClickListener;
    private final Context context;
    private List<DataUnFollowerList.UserSuggestionList> users = new ArrayList<>();
    /**
     * The caller supplies this id, and follow taps compare it against "x".
     */
    private String userId = "";

    public AdapterTrendingUsersJasonCoral(Context context, List<DataUnFollowerList.UserSuggestionList> users, String userId) {
        this.context = context;
        this.users = users;
        this.userId = userId;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets a user row and type 1 a loader; any other code returns null.
        if (viewType == 0) {
            return new TrendingUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_trending_profile_back_ayden, parent, false));
        } else if (viewType == 1) {
            return new UserLoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrendingUserViewHolder) {
            TrendingUserViewHolder userHolder = (TrendingUserViewHolder) holder;

            DataUnFollowerList.UserSuggestionList user = users.get(holder.getAdapterPosition());

            userHolder.nameText.setText(user.getName());
            // The post count gets the suffix " videos", so 12 is shown as "12 videos".
            userHolder.postCountText.setText(user.getPost_counts() + " videos");

            // Utils picks a placeholder on each bind, and it is used alike while loading, on error
            // and for a null image URL.
            int placeholder = Utils.getRandomUserProfle();

            Glide.
                    with(context).
                    load(user.getProfile_img()).
                    placeholder(placeholder).
                    error(placeholder).
                    fallback(placeholder).
                    into(userHolder.profileImage);
            // Follow or Following from the row's is_selected (null or 0: Follow), so a recycled
            // row shows its own user's state.
            boolean followed = user.getIs_selected() != null && user.getIs_selected() != 0;
            userHolder.followButton.setVisibility(followed ? View.GONE : View.VISIBLE);
            userHolder.followingText.setVisibility(followed ? View.VISIBLE : View.GONE);
            userHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 6000);
                }
            });
            // The lambda captures the user object from this bind, so the flag is set on that model
            // even if the row has moved since.
            userHolder.followButton.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // When userId is "x", the follow is not recorded and the button is not swapped
                    // to "Following", but the click is still reported.
                    if (!userId.equalsIgnoreCase("x")) {
                        user.setIs_selected(1);
                        userHolder.followButton.setVisibility(View.GONE);
                        userHolder.followingText.setVisibility(View.VISIBLE);
                    }
                    // Reported after the views change, so the listener sees the button already
                    // hidden. The position is read at tap time.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 6001);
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
