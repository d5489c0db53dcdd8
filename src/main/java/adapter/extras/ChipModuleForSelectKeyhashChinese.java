/*
 * Binds hashtag entries to chip rows whose text is the tag name with a leading "#" and whose
 * background and text colours follow the entry's selection flag. The adapter only reads the flag.
 * A tap passes the chip view, its current position and type 0 to the listener, and the host must
 * change the flag and notify the adapter before the colours update.
 */
package adapter.extras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import com.jalvomex.videoforsnack.master.R;

import java.util.List;

/**
 * Shows one group's hashtags as chips, coloured by each tag's isSelected flag. A tap reports the
 * chip's view and adapter position; the host changes the flag.
 */
public class ChipModuleForSelectKeyhashChinese extends RecyclerView.Adapter<ChipModuleForSelectKeyhashChinese.ChipHolder> {

    /**
     * Set through setOnItemClickListener; while it is null, taps do nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    private final Context context;
    private final List<DataForAddPost.KeyhashList> tags;
    private OnItemClickListener listener;

    public ChipModuleForSelectKeyhashChinese(Context context, List<DataForAddPost.KeyhashList> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(context).inflate(R.layout.row_keyhash_chip_core, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ChipHolder holder, int position) {
        DataForAddPost.KeyhashList tag = tags.get(position);
        // Only the value 1 counts as selected; any other value, such as 0 or 2, gets the
        // unselected colours.
        boolean selected = tag.getIsSelected() == 1;
        holder.chipText.setText("#" + tag.getKeyhashName());
        // Both colours are set on every bind because a recycled holder keeps the colours of the
        // row it showed before.
        holder.chipText.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.chip_selected_core : R.color.chip_unselected_core));
        holder.chipText.setTextColor(ContextCompat.getColor(context, selected ? R.color.chip_text_selected_core : R.color.chip_text_unselected_core));
        // The listener sits on the text view, not the whole row, and reads the position when
        // tapped so it stays right after inserts or moves.
        holder.chipText.setOnClickListener(v -> {
            // type 0: a tap on a chip
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView chipText;

        ChipHolder(View view) {
            super(view);
            chipText = view.findViewById(R.id.txtChipName);
        }
    }
}
