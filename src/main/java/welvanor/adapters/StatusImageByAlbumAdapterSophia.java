/*
 * Shows the images of the album whose id is stored as the selected folder in the shared
 * AppClassChinchilla instance, loading each thumbnail with Glide. The adapter keeps no copy of the
 * list: the count and every bound item are fetched from appState by the selected folder id. After
 * that id changes, callers must call notifyDataSetChanged. A tap on a tile's clickable view adds
 * that image to the shared selection list, capped at 15 images, and then tells the listener. The
 * select overlay is visible only when the image's imageCount is 0.
 */
package welvanor.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import welvanor.model.ImageDataModelSophia;

public class StatusImageByAlbumAdapterSophia extends RecyclerView.Adapter<StatusImageByAlbumAdapterSophia.Holder> {

    public class Holder extends RecyclerView.ViewHolder {
        final View clickableView;
        final ImageView imageView;
        final View rootView;
        final View selectView;

        Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.imageView = itemView.findViewById(R.id.imageView1);
            this.clickableView = itemView.findViewById(R.id.clickableView);
            this.selectView = itemView.findViewById(R.id.select_view);
        }

        /**
         * Passes the tap to the adapter's listener if one is set.
         */
        public void onItemClick(View view, Object item) {
            if (StatusImageByAlbumAdapterSophia.this.itemClickListener != null) {
                StatusImageByAlbumAdapterSophia.this.itemClickListener.onItemClick(view, item);
            }
        }
    }

    /**
     * Holds the holder, image and position as they were at bind time. Each bind creates a new
     * instance.
     */
    final class SelectClickListener implements View.OnClickListener {
        private final Holder holder;
        private final ImageDataModelSophia image;
        private final int position;

        SelectClickListener(final Holder holder, final ImageDataModelSophia image, final int position) {
            this.holder = holder;
            this.image = image;
            this.position = position;
        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(View v) {
            // The drawable is null while Glide has not placed an image in the view. Such a tile is
            // rejected instead of being added.
            if (this.holder.imageView.getDrawable() == null) {
                // The context is cast to Activity, so the adapter must be built with an Activity.
                Utils.showToastShort("Image corrupted or not support.", (Activity) StatusImageByAlbumAdapterSophia.this.context);
            } else if (StatusImageByAlbumAdapterSophia.this.appState.getSelectedImages().size() < 15) {
                StatusImageByAlbumAdapterSophia.this.appState.addSelectedImage(this.image);
                // Only this tile is rebound, so its overlay reflects any imageCount change made by
                // addSelectedImage.
                StatusImageByAlbumAdapterSophia.this.notifyItemChanged(this.position);
                if (StatusImageByAlbumAdapterSophia.this.itemClickListener != null) {
                    StatusImageByAlbumAdapterSophia.this.itemClickListener.onItemClick(v, this.image);
                }
            } else {
                Utils.showToastShort("You can select max 15 images", (Activity) StatusImageByAlbumAdapterSophia.this.context);
            }
        }
    }

    private OnItemClickListnerIsabella<Object> itemClickListener;
    private final LayoutInflater inflater;
    /**
     * A shared singleton. The selection and the selected folder live there and are seen by the
     * other adapters.
     */
    private final AppClassChinchilla appState = AppClassChinchilla.getInstance();
    private Context context;
    private final RequestManager glideManager;

    public StatusImageByAlbumAdapterSophia(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.glideManager = Glide.with(context);
        this.context = context;
    }

    public void setOnItemClickListner(OnItemClickListnerIsabella<Object> onItemClickListner) {
        this.itemClickListener = onItemClickListner;
    }

    @Override
    public int getItemCount() {
        // Recomputed from appState on each call, so it follows the current folder.
        return this.appState.getImageByAlbum(this.appState.getSelectedFolderId()).size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageDataModelSophia image = this.appState.getImageByAlbum(this.appState.getSelectedFolderId()).get(position);
        if (image.imageCount == 0) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        this.glideManager.load(image.imagePath).into(holder.imageView);
        // Replaces the listener from any earlier bind of this recycled holder, so a tap acts on
        // the image now shown.
        holder.clickableView.setOnClickListener(new SelectClickListener(holder, image, position));
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(this.inflater.inflate(R.layout.status_items_by_benjamin_avin, parent, false));
    }
}
