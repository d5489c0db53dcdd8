/*
 * Shows notification history rows that are grouped under day headers, with null entries shown as
 * loading rows. While binding a row, the adapter turns the entry's created Unix time into a day
 * label ("Today", "Yesterday", or "Recents" for anything else). It records in dayLabelByPosition
 * the first position bound with each label and shows the header only on that position. Glide loads
 * each row's picture and the acting user's photo. Taps on the row, the picture and the avatar go
 * to one listener, with an action code that tells them apart.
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

import galneno.pojolocals.DataMyNotificationTransaction;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMyNotificationDataCarsonChow extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DataMyNotificationTransaction.NotificationHistory> notifications = new ArrayList<>();
    private String referalType = "";
    /**
     * Maps an adapter position to the day label whose header it owns, with at most one position
     * for each label. It is filled only during binding and is cleared only in the constructor.
     */
    private HashMap<Integer, String> dayLabelByPosition = new HashMap<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(final View view, final int position, final int actionType);
    }

    public AdapterMyNotificationDataCarsonChow(final Context context, final List<DataMyNotificationTransaction.NotificationHistory> notifications, final String referalType) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so the caller's changes show up here after a
        // notify call.
        this.notifications = notifications;
        this.referalType = referalType;
        dayLabelByPosition.clear();
    }

    public void passReferalType(final String referalType) {
        this.referalType = referalType;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // 99 marks a null entry (loading row) and 1 marks a notification, matching
        // getItemViewType.
        if (viewType == 99) {//page loader
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false);
            return new LoaderViewHolder(v);
        } else if (viewType == 1) {//notification data
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_earning_transaction_list_for_image_awyer, parent, false);
            return new NotificationViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NotificationViewHolder) {
            final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
            final DataMyNotificationTransaction.NotificationHistory notificationHistory = notifications.get(holder.getAdapterPosition());

            // createdUnixDate must be a numeric string; Long.parseLong throws
            // NumberFormatException otherwise, for example on an empty string.
            String day = Utils.getDayFromUnix(Long.parseLong(notificationHistory.getCreatedUnixDate()));
            boolean isPositionExist = false;
            // Each label follows the same rule: if no position owns the label yet, this position
            // takes it and shows the header; otherwise the header shows only if this position is
            // the owner. Example: binding positions 0, 1 and 2, all from today, stores 0→"Today",
            // so row 0 shows the header, rows 1 and 2 hide it, and row 0 shows it again when it is
            // bound later. The owner is whichever position is bound first with that label, which
            // is the first row of each group when binding starts at the top.
            if (day.equalsIgnoreCase("Today")) {
                //check value exist or not
                if (dayLabelByPosition.containsValue("Today")) {

                    //if exist then check position exist or not
                    for (Map.Entry<Integer, String> entry : dayLabelByPosition.entrySet()) {
                        if (entry.getValue().equals("Today") && entry.getKey() == holder.getAdapterPosition()) {
                            isPositionExist = true;
                            break;
                        }
                    }

                    //if value and position exist same then add header
                    if (isPositionExist) {
                        notificationViewHolder.dayHeader.setText("Today");
                        notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                    } else {
                        notificationViewHolder.dayHeader.setVisibility(View.GONE);
                    }
                } else {
                    //add header it is new entry
                    dayLabelByPosition.put(holder.getAdapterPosition(), "Today");

                    notificationViewHolder.dayHeader.setText("Today");
                    notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                }

            } else if (day.equalsIgnoreCase("Yesterday")) {
                //check value exist or not
                if (dayLabelByPosition.containsValue("Yesterday")) {

                    //if exist then check position exist or not
                    for (Map.Entry<Integer, String> entry : dayLabelByPosition.entrySet()) {
                        if (entry.getValue().equals("Yesterday") && entry.getKey() == holder.getAdapterPosition()) {
                            isPositionExist = true;
                            break;
                        }
                    }

                    //if value and position exist same then add header
                    if (isPositionExist) {
                        notificationViewHolder.dayHeader.setText("Yesterday");
                        notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                    } else {
                        notificationViewHolder.dayHeader.setVisibility(View.GONE);
                    }
                } else {
                    //add header it is new entry
                    dayLabelByPosition.put(holder.getAdapterPosition(), "Yesterday");

                    notificationViewHolder.dayHeader.setText("Yesterday");
                    notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                }
            } else {
                //check value exist or not
                if (dayLabelByPosition.containsValue("Recents")) {

                    //if exist then check position exist or not
                    for (Map.Entry<Integer, String> entry : dayLabelByPosition.entrySet()) {
                        if (entry.getValue().equals("Recents") && entry.getKey() == holder.getAdapterPosition()) {
                            isPositionExist = true;
                            break;
                        }
                    }

                    //if value and position exist same then add header
                    if (isPositionExist) {
                        notificationViewHolder.dayHeader.setText("Recents");
                        notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                    } else {
                        notificationViewHolder.dayHeader.setVisibility(View.GONE);
                    }
                } else {
                    //add header it is new entry
                    dayLabelByPosition.put(holder.getAdapterPosition(), "Recents");

                    notificationViewHolder.dayHeader.setText("Recents");
                    notificationViewHolder.dayHeader.setVisibility(View.VISIBLE);
                }
            }

            notificationViewHolder.title.setText(notificationHistory.getText());
            // The same created Unix time also gives the relative date text, so it must parse here
            // as well.
            final String date = Utils.fetchRelativeDateTime(Long.parseLong(notificationHistory.getCreatedUnixDate()));
            notificationViewHolder.date.setText(date);

            //---------------------------------------LOAD FRONT IMAGE---------------------------------------
            Glide.with(context)
                    .load(notificationHistory.getImg_url())
                    .placeholder(com.jalvomex.videoforsnack.master.R.drawable.default_gray_image_large_xel_chinchilla)
                    .error(com.jalvomex.videoforsnack.master.R.drawable.default_gray_image_large_xel_chinchilla)
                    .fallback(com.jalvomex.videoforsnack.master.R.drawable.default_gray_image_large_xel_chinchilla)
                    .into(notificationViewHolder.image);
            //------------USER PROFILE PHOTO
            Glide.with(context)
                    .load(notificationHistory.getAction_user_profile())
                    .placeholder(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese)
                    .error(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese)
                    .fallback(R.drawable.img_new_small_sahreshat_logo_sutom_image_uis_chinese)
                    .into(notificationViewHolder.avatar);

            // The listeners are set again on each bind and replace those from the view's previous
            // row. A tap on the row or the picture reports action 64; a tap on the avatar reports
            // 63.
            notificationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        // The position is read when the tap happens and is
                        // RecyclerView.NO_POSITION if the row has been removed.
                        listener.onItemClick(v, holder.getAdapterPosition(), 64);
                    }
                }
            });
            notificationViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition(), 63);//63 FOR AVATAR
                    }
                }
            });
            notificationViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition(), 64);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry is a loading row; it has no data and onBindViewHolder skips it.
        if (notifications.get(position) == null) {
            return 99;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(final int position) {
        // The id is only the position, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    final class NotificationViewHolder extends RecyclerView.ViewHolder {

        final CircleImageView avatar;
        final ImageView image;
        final RelativeLayout parent;
        final TextView title, date, dayHeader;

        NotificationViewHolder(final View view) {
            super(view);

            avatar = view.findViewById(R.id.imgImage);
            image = view.findViewById(R.id.imgImageData);
            parent = view.findViewById(R.id.relativeParent);
            title = view.findViewById(R.id.txtTitle);
            date = view.findViewById(R.id.txtDate);
            // dayHeader is the per-row group label that only the owning position makes visible.
            dayHeader = view.findViewById(R.id.toptxtTitle);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {

        LoaderViewHolder(final View view) {
            super(view);
        }
    }
}
