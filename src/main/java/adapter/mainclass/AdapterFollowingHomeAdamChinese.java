/*
 * Shows, in a RecyclerView, the users that someone follows, with a null list entry standing for a
 * pagination loader row. getItemViewType maps each entry to type 0 (user) or 1 (loader),
 * onCreateViewHolder inflates the matching row, and onBindViewHolder fills user rows with name,
 * unique name and avatar. Tapping a row or its unfollow text reports the row's current adapter
 * position to the listener, with view id 0 or 1 to tell the two apart.
 */
package adapter.mainclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataFollowing;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.List;

public class AdapterFollowingHomeAdamChinese extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ================= Data =================
    private final List<DataFollowing.UserFollowing> followings;
    private String currentUserId = "";
    private final Context context;

    public AdapterFollowingHomeAdamChinese(Activity context, List<DataFollowing.UserFollowing> followings, String currentUserId) {
        // Glide is given the activity's base context rather than the activity. The list is kept by
        // reference, so appended pages show after the caller notifies the adapter.
        this.context = context.getBaseContext();
        this.followings = followings;
        this.currentUserId = currentUserId;
    }

    // ================= Interface =================
    public interface OnItemClickListener {
        /**
         * viewId is 0 for a tap on the row and 1 for a tap on the unfollow text.
         */
        void onItemClick(int position, int viewId);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // ================= ViewHolders =================
    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    final class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameView, uniqueNameView, unfollowView;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameView = itemView.findViewById(R.id.txtUserName);
            uniqueNameView = itemView.findViewById(R.id.txtUniqueName);
            unfollowView = itemView.findViewById(R.id.txtUnFollow);
        }
    }

    // ================= onCreate =================
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a user row and 1 a loader, matching getItemViewType; any other value returns
        // null.
        switch (viewType) {
            case 0:
                View userView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_following_profile_for_video_ayden, parent, false);
                return new UserViewHolder(userView);

            case 1:
                View loaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false);
                return new LoaderViewHolder(loaderView);
        }
        return null;
    }

    // ================= onBind =================
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Loader holders carry no data, so only user rows are bound.
        if (holder instanceof UserViewHolder) {
            final DataFollowing.UserFollowing following = followings.get(position);
            UserViewHolder userHolder = (UserViewHolder) holder;

            userHolder.nameView.setText(following.getFollowing_name());
            userHolder.uniqueNameView.setText(following.getFollowing_user_name());

            // The placeholder avatar is random on each bind and covers the loading, error and
            // null-URL cases.
            int placeholder = Utils.getRandomUserProfle();
            // The profile image URL must be non-null, since it is trimmed before loading.
            Glide.with(context).load(following.getFollowing_profile_img().trim())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .into(userHolder.profileImage);

            userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reads the position at tap time, so the listener gets the row's current
                        // index after earlier rows shift.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });

            // The unfollow text handles its own taps, so tapping it reports id 1 and not the row's
            // id 0.
            userHolder.unfollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 1);
                    }
                }
            });
        }
    }

    // ================= Count & ViewType =================
    @Override
    public int getItemCount() {
        return followings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a loader row (type 1), and any following object becomes type 0.
        return (followings.get(position) != null) ? 0 : 1;
    }
}
