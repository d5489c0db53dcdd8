/*
 * Adapter that shows a RecyclerView list of hashtag entries, where each non-null entry becomes a
 * row showing its name and each null entry becomes a loader row. getItemViewType picks the type
 * from the entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * tag rows and passes their clicks to the registered listener.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdaterSarchTagHomeChaseCougar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private List<DataTrendingTagList.HashTagList> tags = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public AdaterSarchTagHomeChaseCougar(Context context, List<DataTrendingTagList.HashTagList> tags) {

        this.context = context;
        // The caller's list is kept by reference rather than copied, so later changes the caller
        // makes to it show up once the adapter is notified.
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTyp) {
        // 0 and 1 are the values getItemViewType returns for a tag entry and a null entry.
        if (viewTyp == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_tag_list_for_access_eonardo, parent, false);
            return new TagViewHolder(v);
        } else if (viewTyp == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false);
            return new LoaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Loader rows have nothing to bind, so only tag holders are filled.
            if (holder instanceof  TagViewHolder){
                final DataTrendingTagList.HashTagList tag = tags.get(position);
                ((TagViewHolder)holder).catNameView.setText(tag.getKeyhash_name());

                ((TagViewHolder)holder).itemView.setOnClickListener(view -> {
                    if (itemClickListener != null) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it stays correct after items move; it can be
                        // RecyclerView.NO_POSITION if the row was removed. The category argument
                        // is always 0 here.
                        itemClickListener.onItemClick(view, holder.getAdapterPosition(), 0);
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        // Null loader entries count as items, so 20 tags plus one trailing null give 21 rows.
        return tags.size();
    }


   final class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView catNameView;

        TagViewHolder(View itemView) {
            super(itemView);
            catNameView = itemView.findViewById(R.id.txtCatName);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loader row.
        if (tags.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position, int category);
    }
}
