/*
 * Shows a list of music entries where each non-null entry is a tappable title row and each null
 * entry is a loading row. getItemViewType maps an entry to its row type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only title rows. A tap on a title row
 * goes to the listener registered with setOnItemClickListener.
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

import galneno.pojolocals.DataMusicList;

import com.jalvomex.videoforsnack.master.R;

import java.util.List;

public class AdapterMusicListGreysonChipmunk extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener listener;
    private final List<DataMusicList.MusicDataList> musicList;

    public interface OnItemClickListener {
        void onItemClick(final int position, final int actionType);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterMusicListGreysonChipmunk(final Activity activity, final List<DataMusicList.MusicDataList> musicList) {
        this.context = activity.getBaseContext();
        this.musicList = musicList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Type 0 comes from getItemViewType for a non-null entry and type 1 for a null one.
        if (viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music_list_entley, parent, false);
            return new ItemViewHolder(v);

        } else if (viewType == 1) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false);
            return new LoaderViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int wholeDataPosition) {

        if (holder instanceof ItemViewHolder) {

            // Only non-null entries get an ItemViewHolder, so the entry read here is never null.
            final DataMusicList.MusicDataList music = musicList.get(wholeDataPosition);
            ((ItemViewHolder) holder).name.setText(music.getTitle());

            //ITEM CLICK
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // stays correct after rows shift; it is RecyclerView.NO_POSITION (-1) if the
                    // row is no longer in the adapter. Action type 0 is the only action this
                    // adapter reports.
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry stands in the list as a loading row, for example one appended at the end
        // while more entries load.
        if (musicList.get(position) != null) return 0;
        else return 1;
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView name;

        ItemViewHolder(final View view) {
            super(view);

            icon = view.findViewById(R.id.imgCatIcon);
            name = view.findViewById(R.id.txtCatName);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {

        LoaderViewHolder(final View view) {
            super(view);
        }
    }
}
