/*
 * Shows a horizontal strip of followed users. Three row kinds can appear: an optional header at
 * position 0, a loading row for each null entry, and a profile row for every other entry.
 * getItemViewType chooses the kind and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder loads the photo, sets the name and picks the name colour from the entry's
 * isSelected flag. Taps go to one listener, with type 0 for the header and type 1 for a profile.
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

import galneno.otherpojo.DataFollowing;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTab2FolloingHorizontalClown extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DataFollowing.UserFollowing> followings = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(final View view, final int position, final int type);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterTab2FolloingHorizontalClown(final Context  context, final List<DataFollowing.UserFollowing>  foloingList) {
        this.context = context;
        this.followings = foloingList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // 0 is the header, 1 a followed user and 99 a loading row, as returned by getItemViewType.
        if (viewType == 0) {//header
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhori_tab_2_follower_list_header_payment_entley, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 1) {//following
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhori_tab_2_follower_list_points_to_rs_awyer, parent, false);
            return new FollowingViewHolder(v);
        } else if (viewType == 99) {//page loader
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower_hori_paginate_native_small_avin_clouded, parent, false);
            return new LoaderViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int wholeDataPosition) {

        if (holder instanceof FollowingViewHolder) {
            final FollowingViewHolder followingViewHolder = (FollowingViewHolder) holder;
            // Only non-null entries reach this branch, because a null entry becomes a loading row.
            final DataFollowing.UserFollowing userFollowing = followings.get(holder.getAdapterPosition());

            //PHOTO
            int placeholder = Utils.getRandomUserProfle();
            Glide.with(context)
                    .load(userFollowing.getFollowing_profile_img().trim())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .into(followingViewHolder.avatar);

            //USER NAME
            followingViewHolder.name.setText(userFollowing.getFollowing_name());

            //color
            if (userFollowing.getIsSelected() == 1) {
                followingViewHolder.name.setTextColor(context.getResources().getColor(R.color.bottom_icon_selected));
            } else {
                followingViewHolder.name.setTextColor(context.getResources().getColor(R.color.bottom_icon_normal));
            }

            //ITEM CLICK
            followingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        // Type 1 marks a tap on a followed user; the position is read when the tap
                        // happens.
                        listener.onItemClick(v, holder.getAdapterPosition(), 1);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // The header colour is chosen from the holder's current adapter position.
            if (holder.getAdapterPosition() == 0) {
                headerViewHolder.name.setTextColor(context.getResources().getColor(R.color.bottom_icon_selected));
            } else {
                headerViewHolder.name.setTextColor(context.getResources().getColor(R.color.bottom_icon_normal));
            }

            //ITEM CLICK
            headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        // Type 0 marks a tap on the header.
                        listener.onItemClick(v, holder.getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return followings.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The null check comes before getFollower_id, so a null entry at position 0 becomes a
        // loading row instead of throwing. Example: entry 0 with the fixed marker follower id
        // gives 0 (header), a null entry gives 99, and entry 0 with any other id gives 1.
        if (position == 0 && followings.get(position) != null && followings.get(position).getFollower_id().equalsIgnoreCase("5595MakerDataThis#SampleUser")) {//means it is header section add now
            return 0;//header
        } else if (followings.get(position) == null) {
            return 99;//paginate loader
        } else {
            return 1;//user following profile
        }
    }

    @Override
    public long getItemId(final int position) {
        // The id equals the position, so it changes when a header or loading row is inserted
        // before it.
        return position;
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatar;
        final TextView name;
        final RelativeLayout parent;

        HeaderViewHolder(final View view) {
            super(view);

            avatar = view.findViewById(R.id.imgUser);
            name = view.findViewById(R.id.txtUserName);
            parent = view.findViewById(R.id.relativeParent);
        }
    }

    final class FollowingViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatar;
        final TextView name;
        final RelativeLayout parent;

        FollowingViewHolder(final View view) {
            super(view);

            avatar = view.findViewById(R.id.imgUser);
            name = view.findViewById(R.id.txtUserName);
            parent = view.findViewById(R.id.relativeParent);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {

        LoaderViewHolder(final View view) {
            super(view);
        }
    }
}
