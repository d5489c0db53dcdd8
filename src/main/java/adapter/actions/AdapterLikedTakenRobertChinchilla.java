/*
 * Backs a list of users who liked a post, with a loader row wherever the list entry is null.
 * getItemViewType picks the row kind from whether the entry is null, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only UserHolder rows. The list the caller passes
 * in is kept by reference, not copied, so a host that adds or removes the null loader entry must
 * also send the matching notify call.
 */
package adapter.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import de.hdodenhof.circleimageview.CircleImageView;

import galneno.otherpojo.DataLiked;

import java.util.List;

/**
 * Lists the users who liked a post. A null entry is the loader row shown while the next page
 * loads. A tap on a user row reports its position with view type 0.
 */
public class AdapterLikedTakenRobertChinchilla extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on user rows; viewType is always TYPE_USER, because only bound user rows get a
     * click listener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int viewType);
    }

    /**
     * Row kinds returned by getItemViewType; TYPE_LOADER marks a null entry.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_LOADER = 1;

    private final Context context;
    private final List<DataLiked.UserListLike> users;
    /**
     * Null until setOnItemClickListener is called; taps made while it is null are dropped.
     */
    private OnItemClickListener listener;

    public AdapterLikedTakenRobertChinchilla(Context context, List<DataLiked.UserListLike> users, String userId) {
        this.context = context;
        this.users = users;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list [u1, u2, null] gives types 0, 0 and 1, so only the last row shows
        // the loader.
        return users.get(position) == null ? TYPE_LOADER : TYPE_USER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LOADER) {
            // An anonymous holder is enough because the loader row has no views to bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_list_loader_core, parent, false)) {
            };
        }
        return new UserHolder(inflater.inflate(R.layout.row_liked_user_core, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Loader rows carry no data, so binding stops here.
        if (!(holder instanceof UserHolder)) {
            return;
        }
        UserHolder userHolder = (UserHolder) holder;
        DataLiked.UserListLike user = users.get(position);
        userHolder.nameText.setText(user.getName());
        userHolder.userNameText.setText(user.getUser_name());
        // A random avatar is drawn on each bind and used both while the image loads and when it
        // fails, so a recycled row can show a different placeholder each time.
        int placeholder = Utils.getRandomUserProfle();
        Glide.with(context).load(user.getProfile_img()).placeholder(placeholder).error(placeholder).into(userHolder.profileImage);
        // The position is read when the row is tapped, so a row that moved after binding still
        // reports its current index.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), TYPE_USER);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up the three views once per holder so that binding does not search the layout again.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        final CircleImageView profileImage;
        final TextView nameText;
        final TextView userNameText;

        UserHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.imgLikedUserProfile);
            nameText = view.findViewById(R.id.txtLikedUserName);
            userNameText = view.findViewById(R.id.txtLikedUserUniqueName);
        }
    }
}
