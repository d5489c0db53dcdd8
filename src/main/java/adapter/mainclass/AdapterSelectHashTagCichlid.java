/*
 * Lists hashtag groups; each row shows the group name above its own nested chip list of tags.
 * Selection flags live on the tag model objects. The chip adapter's click callback flips a flag,
 * with at most five tags selected across all groups. It then reports the change to this adapter's
 * listener and redraws only the tapped chip. Each row's chip layout manager and spacing are built
 * once, when its ViewHolder is created.
 */
package adapter.mainclass;

import adapter.extras.ChipModuleForSelectKeyhashChinese;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import apputil.Utils;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectHashTagCichlid extends RecyclerView.Adapter<AdapterSelectHashTagCichlid.ViewHolder> {

    private final Context context;
    /**
     * Keeps the caller's list reference; tag selection changes are written into these objects.
     */
    private List<DataForAddPost.HashtagsArray> hashtagGroups = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * type is 1 when a tag was selected and 0 when it was deselected. position is the group
         * row and tagPosition is the tag inside that group.
         */
        void onItemClick(final View view, final int position, final int type, final int tagPosition);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterSelectHashTagCichlid(final Context context, final List<DataForAddPost.HashtagsArray> hashtagGroups) {
        this.context = context;
        this.hashtagGroups = hashtagGroups;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_haahtag_add_post_for_text_ameson, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int wholeDataPosition) {

        // The group object is captured now and used by the chip callback below, so a tap always
        // acts on the group this row was bound to.
        final DataForAddPost.HashtagsArray hashtagGroup = hashtagGroups.get(holder.getAdapterPosition());

        holder.name.setText(hashtagGroup.getMasterCatName());

        //-----------SUB CAT---GRID VIEW
        final ChipModuleForSelectKeyhashChinese chipModule = new ChipModuleForSelectKeyhashChinese(context, hashtagGroup.getKeyhashList());
        holder.tagList.setAdapter(chipModule);
        chipModule.setOnItemClickListener(new ChipModuleForSelectKeyhashChinese.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position, final int type) {

                //SOME THING NULL
                if (view == null || position == RecyclerView.NO_POSITION) {
                    return;
                }

                final DataForAddPost.KeyhashList tag = hashtagGroup.getKeyhashList().get(position);
                // Counts selected tags across every group, so the cap applies to the whole post
                // and not to one group.
                int selectedHashTag = 0;
                for (int i = 0; i < hashtagGroups.size(); i++) {
                    for (int j = 0; j < hashtagGroups.get(i).getKeyhashList().size(); j++) {
                        if (hashtagGroups.get(i).getKeyhashList().get(j).getIsSelected() == 1) {
                            selectedHashTag = selectedHashTag + 1;
                        }
                    }
                }

                //--------------------selection
                if (tag.getIsSelected() == 1) {//do remove
                    hashtagGroup.getKeyhashList().get(position).setIsSelected(0);
                    listener.onItemClick(view, holder.getAdapterPosition(), 0, position);
                } else {//do add
                    // Example: with 5 tags already selected across groups, tapping an unselected
                    // tag only shows the toast and changes nothing; with 4 selected, the tag
                    // becomes selected and the count reaches 5.
                    if (selectedHashTag >= 5) {
                        // context is cast to Activity here, so the adapter must be built with an
                        // Activity context or this tap throws ClassCastException.
                        Utils.showToastShort("max 5 tag allow", (Activity) context);
                    } else {
                        hashtagGroup.getKeyhashList().get(position).setIsSelected(1);
                        listener.onItemClick(view, holder.getAdapterPosition(), 1, position);
                    }
                }

                //update current only
                chipModule.notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hashtagGroups.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView logo;
        final RecyclerView tagList;
        final TextView name;

        ViewHolder(final View view) {
            super(view);

            logo = view.findViewById(R.id.imgMasterCatLogo);
            name = view.findViewById(R.id.txtMasterCatName);
            tagList = view.findViewById(R.id.recycleviewForHashTag);

            //SET MANAGER FOR SUB CAT RECYCLEVIEW -- HASHTAG
            final ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                    .setChildGravity(Gravity.CENTER_HORIZONTAL)
                    .setScrollingEnabled(true)
                    .setMaxViewsInRow(4)
                    .setGravityResolver(new IChildGravityResolver() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public int getItemGravity(final int position) {
                            return Gravity.START;
                        }
                    })
                    .setOrientation(1)
                    .setRowStrategy(1)
                    .withLastRow(true)
                    .build();
            //--------MANAGE SPACE BETWEEN TWO CHIP ITEM -- HASHTAG - SET CHIPS CHAT SPACE
            tagList.addItemDecoration(new SpacingItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.item_space), context.getResources().getDimensionPixelOffset(R.dimen.item_space_data)));

            tagList.setLayoutManager(chipsLayoutManager);
            tagList.setItemAnimator(new DefaultItemAnimator());
        }
    }
}
