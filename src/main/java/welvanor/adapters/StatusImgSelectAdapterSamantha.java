/*
 * Lists the albums in the shared AppClassChinchilla instance, sorted by id without regard to case.
 * Each row shows the folder name taken from the album's first image. The album ids are copied once
 * in the constructor, which also makes the first sorted album the selected folder when any exist.
 * The row whose id equals appState's selected folder id gets a checked box and a visible overlay.
 * Tapping a row stores that album as selected, hands its first image to the listener and rebinds
 * all rows so only one stays marked. StatusImageByAlbumAdapterSophia reads the same selected
 * folder id to choose which images it shows.
 */
package welvanor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import welvanor.model.ImageDataModelSophia;

public class StatusImgSelectAdapterSamantha extends RecyclerView.Adapter<StatusImgSelectAdapterSamantha.Holder> {

    public class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        private final View clickableView;
        final TextView folderNameView;
        final ImageView imageView;
        final View rootView;
        final View selectView;

        Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkBox = itemView.findViewById(R.id.cbSelect);
            this.selectView = itemView.findViewById(R.id.select_view);
            this.imageView = itemView.findViewById(R.id.imageView1);
            this.folderNameView = itemView.findViewById(R.id.textView1);
            this.clickableView = itemView.findViewById(R.id.clickableView);
        }

        /**
         * Passes the tap to the adapter's listener if one is set.
         */
        public void onItemClick(View view, Object item) {
            if (StatusImgSelectAdapterSamantha.this.itemClickListener != null) {
                StatusImgSelectAdapterSamantha.this.itemClickListener.onItemClick(view, item);
            }
        }
    }

    final class AlbumClickListener implements View.OnClickListener {
        private final String albumId;
        private final ImageDataModelSophia image;

        AlbumClickListener(String albumId, ImageDataModelSophia image) {
            this.albumId = albumId;
            this.image = image;
        }

        @Override
        public final void onClick(View v) {
            // The folder id is stored before the listener runs, so the listener already sees the
            // new selection.
            StatusImgSelectAdapterSamantha.this.appState.setSelectedFolderId(this.albumId);
            if (StatusImgSelectAdapterSamantha.this.itemClickListener != null) {
                StatusImgSelectAdapterSamantha.this.itemClickListener.onItemClick(v, this.image);
            }
            // All rows are rebound, because the previously checked row must be cleared as well.
            StatusImgSelectAdapterSamantha.this.notifyDataSetChanged();
        }
    }

    private OnItemClickListnerIsabella<Object> itemClickListener;
    private final AppClassChinchilla appState;
    /**
     * A snapshot of the album keys taken at construction. Albums added later do not appear in this
     * adapter.
     */
    private final ArrayList<String> albumIds;
    private final LayoutInflater inflater;
    private final RequestManager glideManager;

    public StatusImgSelectAdapterSamantha(Context context) {
        this.glideManager = Glide.with(context);
        this.appState = AppClassChinchilla.getInstance();
        this.albumIds = new ArrayList<>(this.appState.getAllAlbum().keySet());
        // Case-insensitive order puts "beach" before "Camera". A plain compareTo would put
        // "Camera" first, since uppercase letters sort before lowercase.
        Collections.sort(this.albumIds, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                return ((String) first).compareToIgnoreCase((String) second);
            }
        });
        // With no albums, the selected folder id in appState is left as it was.
        if (this.albumIds.size() > 0) {
            this.appState.setSelectedFolderId(this.albumIds.get(0));
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListner(OnItemClickListnerIsabella<Object> onItemClickListner) {
        this.itemClickListener = onItemClickListner;
    }

    @Override
    public int getItemCount() {
        return this.albumIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String albumId = this.albumIds.get(position);
        // Every listed album must contain at least one image, since its first image supplies the
        // name.
        ImageDataModelSophia image = this.appState.getImageByAlbum(albumId).get(0);
        holder.folderNameView.setSelected(true);
        holder.folderNameView.setText(image.folderName);
        // The overlay below follows this checked state.
        holder.checkBox.setChecked(albumId.equals(this.appState.getSelectedFolderId()));
        holder.clickableView.setOnClickListener(new AlbumClickListener(albumId, image));
        if (holder.checkBox.isChecked()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(this.inflater.inflate(R.layout.status_items_elijah_eonardo, parent, false));
    }
}
