/*
 * The item count is the size of the shared selection in AppClassChinchilla plus one. The index
 * equal to that size is the add-more tile, which sets edit mode and opens
 * StatusImageSelectionIsabella. Every other tile loads its image through Glide and has a remove
 * button. A remove edits the shared list, lowers appState.min_pos, notifies the listener and
 * rebinds everything. swap reorders the same shared list in place, so every change here is visible
 * wherever the selection is read.
 */
package welvanor.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.util.ArrayList;

import welvanor.activities.StatusImageSelectionIsabella;
import welvanor.model.ImageDataModelSophia;

/**
 * Shows the selected images as square tiles plus one trailing "add more" tile; rows can be removed
 * or moved.
 */
public class StatusImageEditAdapter extends RecyclerView.Adapter<StatusImageEditAdapter.Holder> {

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView editText;
        private final ImageView removeView;
        private final ImageView thumbView;
        private final RelativeLayout addMoreLayout;
        private final RelativeLayout mainLayout;
        final View rootView;
        private final View clickableView;

        Holder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Tiles are a third of the screen width minus 8 px. On a 1080 px wide screen,
            // itemHeight is 360 and both layouts become 352 × 352.
            int itemHeight = StatusImageEditAdapter.this.context.getResources().getDisplayMetrics().widthPixels / 3;
            int avali_height = itemHeight - 8;
            this.thumbView = rootView.findViewById(R.id.imgV_thumb);
            this.removeView = rootView.findViewById(R.id.imgView_remove);
            this.editText = rootView.findViewById(R.id.txtEdit);
            this.mainLayout = rootView.findViewById(R.id.rv_main);
            this.addMoreLayout = rootView.findViewById(R.id.rv_addmore);
            this.clickableView = rootView.findViewById(R.id.clickableView);
            // The sizes are changed after inflation, so requestLayout is needed for them to take
            // effect.
            this.mainLayout.getLayoutParams().height = avali_height;
            this.mainLayout.getLayoutParams().width = avali_height;
            this.mainLayout.requestLayout();
            this.addMoreLayout.getLayoutParams().height = avali_height;
            this.addMoreLayout.getLayoutParams().width = avali_height;
            this.addMoreLayout.requestLayout();
        }

        /**
         * Passes the tap to the Object listener if one is set.
         */
        public void onItemClick(View view, Object item) {
            if (StatusImageEditAdapter.this.itemClickListener != null) {
                StatusImageEditAdapter.this.itemClickListener.onItemClick(view, item);
            }
        }
    }

    public interface EditImageListener {
        void editImageListener(int position, String path);
    }

    public interface OnItemClickListener {
        /**
         * This adapter passes the removed index as both arguments.
         */
        void onItemClick(int removedPos, int position);
    }

    private OnItemClickListener editListener;
    private OnItemClickListnerIsabella<Object> itemClickListener;
    private final AppClassChinchilla appState = AppClassChinchilla.getInstance();
    private final Context context;
    private final RequestManager glideManager;
    private final LayoutInflater inflater;
    private final int hiddenViewType = 1;
    private final int selectedViewType = 0;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.editListener = listener;
    }

    public StatusImageEditAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.glideManager = Glide.with(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add-more tile. With nothing selected the count is 1, and only that
        // tile shows.
        return this.appState.getSelectedImages().size() + 1;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Only the last slot, whose index equals the list size, is the add-more tile.
        if (position == this.appState.getSelectedImages().size()) {
            holder.addMoreLayout.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);
        } else {
            holder.addMoreLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            // Resets the root to visible, because onCreateViewHolder may have made it invisible.
            holder.rootView.setVisibility(View.VISIBLE);
            ArrayList<ImageDataModelSophia> selectedImages = this.appState.getSelectedImages();
            ImageDataModelSophia image;
            // If the position lies past the list, a blank model is loaded instead of indexing out
            // of range.
            if (selectedImages.size() > position) {
                image = selectedImages.get(position);
            } else {
                image = new ImageDataModelSophia();
            }
            this.glideManager.load(image.imagePath).into(holder.thumbView);
            // Removing is hidden while at most one image is selected, so the last image cannot be
            // removed. With 2 images the count is 3 and the button shows.
            if (getItemCount() <= 2) {
                holder.removeView.setVisibility(View.GONE);
            } else {
                holder.removeView.setVisibility(View.VISIBLE);
            }
            // A touch listener is used so that removal happens on ACTION_UP. Returning true
            // consumes every event, including ones this switch ignores.
            holder.removeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.removeView.setImageResource(R.drawable.ic_remove_eston_chinook);
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.removeView.setImageResource(R.drawable.ic_remove_eston_chinook);
                            // min_pos drops to the index before the removed one, clamped at 0. For
                            // example, min_pos 5 with position 3 gives min(5, 2) = 2, and removing
                            // position 0 gives 0.
                            StatusImageEditAdapter.this.appState.min_pos = Math.min(StatusImageEditAdapter.this.appState.min_pos, Math.max(0, position - 1));
                            AppClassChinchilla.isBreak = true;
                            // The listener set with setOnItemClickListener hears the removed
                            // position.
                            StatusImageEditAdapter.this.appState.removeSelectedImage(position);
                            if (StatusImageEditAdapter.this.editListener != null) {
                                StatusImageEditAdapter.this.editListener.onItemClick(position, position);
                            }
                            // A full refresh rebinds every tile. This renews the positions
                            // captured by the listeners and re-applies the remove-button rule to
                            // the shorter list.
                            StatusImageEditAdapter.this.notifyDataSetChanged();
                            break;
                    }
                    return true;
                }
            });
        }
        // Set on every holder, but only the add-more tile shows this layout.
        holder.addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The shared flags are set before the activity starts, so the picker sees edit
                // mode and the pause flag when it opens.
                StatusImageEditAdapter.this.appState.isEditModeEnable = true;
                StatusImageSelectionIsabella.isPause = true;
                Intent intent = new Intent(StatusImageEditAdapter.this.context, StatusImageSelectionIsabella.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StatusImageEditAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    @SuppressLint({"WrongConstant"})
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.status_selecteditem_elijah_entley, parent, false);
        Holder holder = new Holder(view);
        if (getItemViewType(viewType) == hiddenViewType) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Moves the image at i to j, the images between shifting by one, as the grid shows the move.
     * Both indices must be real images, below getSelectedImages().size(). The add-more slot is not
     * in the list, and moving to or from it throws.
     */
    public synchronized void swap(int i, int j) {
        // For [A, B, C, D], swap(0, 2) removes A to get [B, C, D] and inserts it at 2 to get [B,
        // C, A, D]. notifyItemMoved(0, 2) then animates the same move.
        this.appState.getSelectedImages().add(j, this.appState.getSelectedImages().remove(i));
        notifyItemMoved(i, j);
    }
}
