/*
 * Shows music categories as horizontal tab chips, one row per entry of the list passed in, styled
 * by each category's selection flag, and reports taps to a listener the caller sets. The
 * constructor keeps the caller's list reference, so the caller changes a category's flag and
 * notifies the adapter to restyle the tabs.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataMusicList;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTabForMusicSelectionXavierClumber extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the title text and the background layout that onBindViewHolder restyles on every bind.
     */
    final class MusicTabViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final RelativeLayout parentLayout;

        MusicTabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtCatName);
            parentLayout = itemView.findViewById(R.id.relativeParent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int actionType);
    }

    private OnItemClickListener onItemClickListener;
    private final Context context;
    private List<DataMusicList.MusicCatList> categories = new ArrayList<>();

    public AdapterTabForMusicSelectionXavierClumber(Context context, List<DataMusicList.MusicCatList> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Optional: while no listener is set, taps are ignored because the click handler checks for
     * null.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 gets a holder. getItemViewType gives that type to non-null categories,
        // and any other type returns null.
        if (viewType == 0) {
            return new MusicTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowhori_dash_tab_creation_profile_ebarbig_view_ameson, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicTabViewHolder) {
            MusicTabViewHolder musicTabViewHolder = (MusicTabViewHolder) holder;

            DataMusicList.MusicCatList category = categories.get(holder.getAdapterPosition());

            musicTabViewHolder.titleView.setText(category.getTitle());

            // A flag of 0 means unselected and gets the normal background with color_white_3 text.
            // Any other value gets the selected background with white text. Both branches set both
            // values, so a recycled row never keeps the look of the tab it showed before.
            if (category.getIsSelected() == 0) {
                musicTabViewHolder.parentLayout.setBackgroundResource(R.drawable.drawable_tab_music_normal_esley_chipmunk);
                musicTabViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_white_3));
            } else {
                musicTabViewHolder.parentLayout.setBackgroundResource(R.drawable.drawable_tab_music_selected_arrison_chimpanzee);
                musicTabViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            }

            musicTabViewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not when the row is bound, and
                    // every tab tap reports action 6000.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 6000);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Non-null entries are type 0 and null entries are type 1.
        if (categories.get(position) != null) {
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
