/*
 * Lists a user's followers in a RecyclerView, with a null list entry standing for a pagination
 * loader row. getItemViewType maps each entry to type 0 (user) or 1 (loader), onCreateViewHolder
 * inflates the matching row, and onBindViewHolder fills user rows with name, unique name and
 * avatar. Tapping a user row reports its current adapter position to the registered listener with
 * view id 0.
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

import galneno.otherpojo.DataFollowers;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.List;

public class AdapterFollowersDashBoardAustinChinchilla extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ================= Data =================
    private final List<DataFollowers.UserFollowers> followers;
    private String currentUserId = "";
    private final Context context;

    /**
     * Glide is given the activity's base context rather than the activity itself. The list is held
     * by reference, so the caller can append a page and notify the adapter without creating a new
     * one.
     */
    public AdapterFollowersDashBoardAustinChinchilla(Activity context, List<DataFollowers.UserFollowers> userFollowers, String currentUserId) {

        this.context = context.getBaseContext();
        this.followers=userFollowers;
        this.currentUserId=currentUserId;

    }




    // ================= Interface =================
    public interface OnItemClickListener {
        /**
         * viewId is always 0 in this adapter, since the whole row is the only view that reports
         * taps.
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
        final TextView nameView;
        final TextView uniqueNameView;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameView = itemView.findViewById(R.id.txtUserName);
            uniqueNameView = itemView.findViewById(R.id.txtUniqueName);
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
                        .inflate(R.layout.row_followers_user_for_gif_eonardo_cichlid, parent, false);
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
            final DataFollowers.UserFollowers user = followers.get(position);
            UserViewHolder userHolder = (UserViewHolder) holder;

            userHolder.nameView.setText(user.getFollower_name());
            userHolder.uniqueNameView.setText(user.getFollower_user_name());

            // The placeholder avatar is picked at random on each bind and is used for loading,
            // error and null-URL cases alike.
            int placeholder = Utils.getRandomUserProfle();
            // The profile image URL must be non-null, because it is trimmed before it reaches
            // Glide.
            Glide.with(context).load(user.getFollower_profile_img().trim())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .into(userHolder.profileImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at tap time, so the listener gets the row's current
                        // index even after rows above it are inserted or removed.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    // ================= Count & ViewType =================
    @Override
    public int getItemCount() {
        return followers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a loader row (type 1), and any user object becomes type 0.
        return (followers.get(position) != null) ? 0 : 1;
    }
}
