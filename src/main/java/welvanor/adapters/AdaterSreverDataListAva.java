/*
 * Shows a caller-supplied list of Mp3List entries as one text row each, using the entry's trimmed
 * name. The adapter keeps the list reference it is given and reads its size and items on every
 * call, so changes to that list show after the usual notify calls. A tap on the row or on its
 * inner layout goes to the single listener set with setOnItemClickListener. The listener receives
 * the position at tap time and an id of 0.
 */
package welvanor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;

import welvanor.model.DataCatDataEmma;

public class AdaterSreverDataListAva extends RecyclerView.Adapter<AdaterSreverDataListAva.CatViewHolder>{

    private final Context context;
    /**
     * The empty list is replaced in the constructor. A null argument makes getItemCount fail on
     * size().
     */
    private ArrayList<DataCatDataEmma.Mp3List> mp3Items = new ArrayList<>();
    private OnItemClickListener itemClickListener;


    public AdaterSreverDataListAva(Context context, ArrayList<DataCatDataEmma.Mp3List> mp3Items){
        this.context = context;
        this.mp3Items = mp3Items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
         /**
          * Every call made by this adapter passes 0 for id.
          */
         void onItemClick(View view, int position, int id);
    }
    @NonNull
    @Override
    public CatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_sub_cat_hashtag_oliver_avin_cichlid, parent, false);
        return new CatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdaterSreverDataListAva.CatViewHolder holder,int position) {

        // The item is looked up by the holder's current adapter position rather than by the
        // position argument.
        final int pos = holder.getAdapterPosition();
        DataCatDataEmma.Mp3List mp3Item  = mp3Items.get(pos);



        // getMp3Name must return non-null, since trim is called on it.
        holder.nameView.setText(mp3Item.getMp3Name().trim());

        // Both the row and its inner layout get the same handler, so a tap reaches the listener
        // whichever view takes it. The position is read when the tap happens, so moves after
        // binding are reflected.
        holder.itemView.setOnClickListener(v->{
            if(itemClickListener != null){
                itemClickListener.onItemClick(v,holder.getAdapterPosition(),0);
            }
        });
        holder.parentLayout.setOnClickListener(v -> {
            if(itemClickListener != null){
                itemClickListener.onItemClick(v,holder.getAdapterPosition(),0);
            }
        });


    }

    @Override
    public int getItemCount() {

        return mp3Items.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items shift.
        return position;
    }

    final class CatViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView nameView;
        final RelativeLayout parentLayout;
        CatViewHolder(final View rootView) {
            super(rootView);
            this.iconView = rootView.findViewById(R.id.imgCatIcon);
            this.nameView = rootView.findViewById(R.id.txtCatName);
            this.parentLayout = rootView.findViewById(R.id.realtiveParent);
        }

    }

}
