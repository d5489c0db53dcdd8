/*
 * Binds each image in the selection list held by the AppClassChinchilla singleton to a square
 * thumbnail tile and loads it with Glide. The item count and the bound image are both read from
 * that shared list on every call, so the adapter keeps no copy of its own. Tile size is set only
 * when a tile is bound, so changing isExpanded affects tiles only after they are bound again. A
 * tap on a tile's remove icon edits the shared list, refreshes every tile, then passes the removed
 * model to the listener.
 */
package welvanor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import welvanor.model.ImageDataModelSophia;

/**
 * The strip of selected images in the selection screen's sliding panel: a row of fixed tiles
 * while collapsed, a 6-column grid of square tiles when isExpanded. Tapping a tile's remove icon
 * removes that image from the shared selection and then reports it.
 */
public class StatusSelectedImageAdapterAaliyah extends RecyclerView.Adapter<StatusSelectedImageAdapterAaliyah.Holder> {

    /**
     * Finds the thumbnail and remove-icon views once per inflated tile, so binding does not search
     * the layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final ImageView removeView;

        Holder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.ivSelectedThumb);
            this.removeView = itemView.findViewById(R.id.ivSelectedRemove);
        }
    }

    /**
     * Read only in onBindViewHolder, so changing it affects only tiles bound afterwards.
     */
    public boolean isExpanded = false;
    private OnItemClickListnerIsabella<Object> itemClickListener;
    /**
     * getItemCount and onBindViewHolder both index into this shared list, so they agree only while
     * every change to the list is followed by a notify on this adapter.
     */
    private final AppClassChinchilla appState = AppClassChinchilla.getInstance();
    private final Context context;
    private final LayoutInflater inflater;
    private final RequestManager glideManager;

    public StatusSelectedImageAdapterAaliyah(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One Glide request manager for the context, reused for every thumbnail load.
        this.glideManager = Glide.with(context);
    }

    public void setOnItemClickListner(OnItemClickListnerIsabella<Object> onItemClickListner) {
        this.itemClickListener = onItemClickListner;
    }

    @Override
    public int getItemCount() {
        return appState.getSelectedImages().size();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.status_selected_image_aaliyah, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // Expanded tiles are a sixth of the screen width (1080 px gives 180 px squares for the
        // 6-column grid); collapsed tiles use the fixed selected_image_size dimension.
        int size = isExpanded ? context.getResources().getDisplayMetrics().widthPixels / 6
                : context.getResources().getDimensionPixelSize(R.dimen.selected_image_size);
        // Changes the recycled tile's existing layout params in place; inflating with the parent
        // gives the tile its params.
        holder.itemView.getLayoutParams().width = size;
        holder.itemView.getLayoutParams().height = size;
        final ImageDataModelSophia image = appState.getSelectedImages().get(position);
        glideManager.load(image.imagePath).into(holder.thumbView);
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the holder's position at tap time; the listener still receives the
                // model captured when this tile was bound.
                appState.removeSelectedImage(holder.getAdapterPosition());
                // A full refresh shifts the remaining tiles into place and shrinks the count.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, image);
                }
            }
        });
    }
}
