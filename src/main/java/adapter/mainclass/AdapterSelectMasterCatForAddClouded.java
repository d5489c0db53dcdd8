/*
 * Shows a plain list of master categories by name and reports which row was tapped to the
 * listener. Every row uses one layout and one ViewHolder type.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectMasterCatForAddClouded extends RecyclerView.Adapter<AdapterSelectMasterCatForAddClouded.ViewHolder> {

    private final Context context;
    private List<DataForAddPost.MasterCatArray> masterCats = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(final View view, final int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterSelectMasterCatForAddClouded(final Context context, final List<DataForAddPost.MasterCatArray> masterCats) {
        this.context = context;
        // Keeps the caller's list reference, so the caller's changes show up after a notify call.
        this.masterCats = masterCats;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_master_cat_add_tag_pager_ayden, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int wholeDataPosition) {

        // Reads the holder's current adapter position, not the bind argument.
        final DataForAddPost.MasterCatArray masterCat = masterCats.get(holder.getAdapterPosition());
        holder.name.setText(masterCat.getCatModuleName());

        //ITEM CLICK
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no listener set, taps are ignored. The position is read when the tap
                // happens and is RecyclerView.NO_POSITION if the row has been removed.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return masterCats.size();
    }

    @Override
    public long getItemId(final int position) {
        // The id equals the position, so it moves when rows are inserted before it.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView logo;
        final TextView name;

        ViewHolder(final View view) {
            super(view);

            logo = view.findViewById(R.id.imgMasterCatLogo);
            name = view.findViewById(R.id.txtMasterCatName);
        }
    }
}
