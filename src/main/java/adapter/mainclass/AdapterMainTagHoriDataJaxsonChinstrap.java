/*
 * Binds trending hashtag posts into a RecyclerView using a single row layout: each row loads the
 * post image through Glide and shows a formatted view count. The card, its inner layout and the
 * row root each get a click handler that reports the tapped view, the current adapter position and
 * action 0 to one listener. The posts list is held by reference and is read at bind time.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;

import java.util.List;

public class AdapterMainTagHoriDataJaxsonChinstrap
        extends RecyclerView.Adapter<AdapterMainTagHoriDataJaxsonChinstrap.PostViewHolder> {


    private final List<DataTrendingTagList.HashTagList.PostData> posts;

    private final Context context;
    public interface OnItemClickListener
    {
        /**
         * action is always 0 in this adapter; view is whichever of the three clickable views
         * received the tap.
         */
        void onItemClick(View view, int position, int action);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public AdapterMainTagHoriDataJaxsonChinstrap(Context context,List<DataTrendingTagList.HashTagList.PostData> posts) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itm_mainap_lillian_eonardo, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PostViewHolder holder, final int position) {
        // Reads by the holder's adapter position rather than the position argument.
        DataTrendingTagList.HashTagList.PostData singleVideo = posts.get(holder.getAdapterPosition());

        // The image URL must be non-null, since it is trimmed; one gray drawable serves as
        // placeholder, error and fallback image.
        Glide.with(context).load(singleVideo.getImage().trim())
                 .dontAnimate()
                .placeholder(R.drawable.default_gray_image_large_xel_chinchilla)
                .error(R.drawable.default_gray_image_large_xel_chinchilla)
                .fallback(R.drawable.default_gray_image_large_xel_chinchilla)
                .into(holder.mainImage);









        // The count goes through its string form into parseLong, which throws
        // NumberFormatException unless that text is a whole number; Utils.format then renders it.
        String count =singleVideo.getVisitCount() + "";
        long longValue = Long.parseLong(count);
        holder.viewCountView.setText(Utils.format(longValue));



        // The three nested views share identical handlers; only the view that actually receives
        // the tap fires, so the caller gets one callback with action 0 whichever part was touched.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    final class PostViewHolder extends RecyclerView.ViewHolder {
        final ImageView  mainImage ;
        final RelativeLayout parentLayout  ;
        final CardView cardView ;
        final TextView   viewCountView;

        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            parentLayout = itemView.findViewById(R.id.realtiveMainParent);
            cardView = itemView.findViewById(R.id.cardParent);
            viewCountView = itemView.findViewById(R.id.txtViewd);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's index rather than the post.
        return position;
    }
}
