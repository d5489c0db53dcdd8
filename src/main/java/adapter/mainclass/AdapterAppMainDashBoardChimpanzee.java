/*
 * Feeds a RecyclerView with a staggered dashboard of video posts mixed with native ad cards and
 * load-more rows. getItemViewType classifies each position from the items list: null means a
 * loader, a UnifiedNativeAd means an AdMob card, and with a Facebook ads manager and adsEnabled,
 * every seventh position after 0 becomes a Facebook ad slot. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Facebook ads are pulled from the NativeAdsManager
 * on demand and cached in nativeAds by slot index, while image height ratios are cached in a
 * static map keyed by position, so both caches rely on positions staying put. Taps are forwarded
 * to one OnItemClickListener with a numeric view id.
 */
package adapter.mainclass;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import overridclass.ResizableImageView;

public class AdapterAppMainDashBoardChimpanzee extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // ================= View Types =================
    private static  final   int TYPE_CONTENT = 1;
    /**
     * View type values only need to be distinct from one another, since onCreateViewHolder
     * switches on them and getItemViewType returns them.
     */
    private static  final   int TYPE_LOAD_MORE = 999;
    private static  final   int AD_ADMOB_TYP = 70;
    private static  final   int FB_NATIVE_AD = 915;


    // ================= Data =================
    private  List<Object> items = new ArrayList<>();
    /**
     * Compared case-insensitively with each post's user id to decide whether the delete and switch
     * icons are shown on that row.
     */
    private String currentUserId = "";
    private  int mode = 0 ;
    private final Context context;
    // ================= UI =================
    private static final SparseArray<Double> heightRatios = new SparseArray<>();
      /**
       * Draws the height ratios cached in heightRatios; because that map is static, every instance
       * of this adapter shares the ratio stored for a given position.
       */
      private final     Random random ;
    /**
     * A non-empty value is required, together with ownership of the post, for the switch icon to
     * appear.
     */
    String uniqueName = "";
    /**
     * Ad cache where index i holds the ad for slot position 7 * (i + 1). It is non-null only when
     * a manager reached the constructor, and that null check selects the branch taken in
     * getItemViewType.
     */
    private  List<NativeAd> nativeAds =null;

    private NativeAdsManager adsManager = null;


    /**
     * Read only in getItemViewType; when false, no position is turned into a Facebook ad slot even
     * though a manager and cache exist.
     */
    private  boolean adsEnabled = false;
    /**
     * Without an ads manager, an AdMob ad object in the list yields the AdMob type and null yields
     * the loader type. With a manager and ads enabled, positions 7, 14, 21 and so on return the
     * Facebook type before the entry is inspected. Otherwise null means loader and anything else
     * means content.
     */
    @Override
    public int getItemViewType(int position) {
        if (nativeAds == null){
            if (items.get(position) instanceof UnifiedNativeAd){
                return AD_ADMOB_TYP ;
            }
            if (items.get(position) == null) {
                return TYPE_LOAD_MORE;
            }
            else {
                return TYPE_CONTENT;
            }
        }
        else {
            if (adsEnabled){
                // 0 % 7 is 0, so position 0 is handled first to keep the first row out of the ad
                // slots.
                if (position == 0){
                    if (items.get(position) == null) {
                        return TYPE_LOAD_MORE;
                    }
                    else {
                        return TYPE_CONTENT;
                    }
                } else if ((position) % 7 == 0) {
                    // For example, with ads enabled, position 14 returns the Facebook type even
                    // when items holds a post or null there, so that entry is bound as an ad
                    // rather than as content.
                    return FB_NATIVE_AD;

                }
                if (items.get(position) == null) {
                    return TYPE_LOAD_MORE;
                }
                else {
                    return TYPE_CONTENT;
                }
            }else {
                if (items.get(position) == null) {
                    return TYPE_LOAD_MORE;
                }
                else {
                    return TYPE_CONTENT;
                }

            }
        }
    }


    /**
     * The list is held by reference, so entries the caller adds later appear once it notifies the
     * adapter. A non-null manager creates the empty ad cache that moves getItemViewType to its
     * Facebook branch; a null manager leaves nativeAds null.
     */
    public AdapterAppMainDashBoardChimpanzee(Context context, List<Object> items, String currentUserId, int mode,String uniqueName, NativeAdsManager adsManager, boolean adsEnabled)  {
          this.context = context;
        this.items = items;
        this.currentUserId = currentUserId;
        this.mode = mode;
        random = new Random();
        this.uniqueName = uniqueName;
        this.adsEnabled = adsEnabled;
        if (adsManager != null) {
            this.adsManager = adsManager;
            this.nativeAds = new ArrayList<>();
        }
    }

    // ================= Interfaces =================


    public interface OnItemClickListener {
        /**
         * position is the holder's adapter position at tap time, viewId is 0 for the row and fixed
         * codes for the delete, switch and user icons, and extra is passed as an empty string by
         * every call in this adapter.
         */
        void onItemClick(int position, int viewId,String extra);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    // ================= ViewHolders =================
    static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    final class VideoViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout parentLayout;
        final ImageView userImage, switchImage, deleteImage;
        final ResizableImageView mainImage;
        final TextView viewCountView;

        VideoViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            deleteImage = itemView.findViewById(R.id.imgDelete);
            switchImage = itemView.findViewById(R.id.imgSWitch);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            viewCountView = itemView.findViewById(R.id.txtViewd);
            parentLayout = itemView.findViewById(R.id.realtiveMainParent);
        }
    }
    static final class FbNativeAdViewHolder extends RecyclerView.ViewHolder {

        final NativeAdLayout adLayout;
        final MediaView mediaView;
        final TextView titleView, bodyView, sponsoredView;
        final Button ctaButton;
        final MediaView iconView;
        final LinearLayout adChoicesContainer;
        final RelativeLayout cardLayout;
        final FrameLayout dummyFrame ;
        FbNativeAdViewHolder(@NonNull View itemView) {
            super(itemView);

            // The inflated root must itself be a NativeAdLayout, because it is cast directly and
            // later handed to AdOptionsView and registerViewForInteraction.
            adLayout = (NativeAdLayout) itemView;

            mediaView = itemView.findViewById(R.id.native_ad_media);
            titleView = itemView.findViewById(R.id.native_ad_title);
            bodyView = itemView.findViewById(R.id.native_ad_body);
            sponsoredView = itemView.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = itemView.findViewById(R.id.native_ad_call_to_action);
            iconView = itemView.findViewById(R.id.native_ad_icon);

            adChoicesContainer =
                    itemView.findViewById(R.id.ad_choices_container);
            cardLayout = itemView.findViewById(R.id.cardLin);
            dummyFrame  = itemView.findViewById(R.id.dummyframe);

        }
    }


    final class AdMobViewHolder extends RecyclerView.ViewHolder {
        final UnifiedNativeAdView adView;
        private final FrameLayout adContainer;
        /**
         * Asset views are registered with the UnifiedNativeAdView once per holder, so
         * onBindViewHolder can fetch them back through the getters and cast them to their widget
         * types.
         */
        AdMobViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            adContainer = view.findViewById(R.id.dumFrame);

            // Set the media view.
            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        }
    }

    // ================= onCreate =================
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type not listed in this switch falls through to return null.
        switch (viewType) {
            case TYPE_CONTENT:
                View videoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_video_snap_list_make_user_created_ui_ameson, parent, false);
                return new VideoViewHolder(videoView);
            case FB_NATIVE_AD:
                // The cast is needed because FbNativeAdViewHolder takes the root as its
                // NativeAdLayout.
                NativeAdLayout adLayoutContainer = (NativeAdLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fb_stragged_native_ad, parent, false);
                return new FbNativeAdViewHolder(adLayoutContainer);
            case AD_ADMOB_TYP:
                View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_admob_stragged_view, parent, false);
                return new AdMobViewHolder(unifiedNativeLayoutView);
            case TYPE_LOAD_MORE:
                View loadMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_dashboard_feed_progress_loader_vid_com_for_image_awyer_clouded, parent, false);
                return new ProgressViewHolder(loadMoreView);
        }
        return null;
    }


    // ================= onBind =================
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // This branch is chosen from the item at the holder's current position, not from the
        // holder's type, and the holder is cast to AdMobViewHolder on that basis.
        if (items.get(holder.getAdapterPosition()) instanceof UnifiedNativeAd){

            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(holder.getAdapterPosition());




            AdMobViewHolder adMobViewHolder  =   (AdMobViewHolder) holder;
            UnifiedNativeAdView adView = adMobViewHolder.adView;

            FrameLayout frameLayoutDum = adMobViewHolder.adContainer;

            // The placeholder frame is shown while the assets are copied and hidden again at the
            // end of this branch, once the ad object is attached to the view.
            frameLayoutDum.setVisibility(View.VISIBLE);


            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // The icon may be missing, so check before showing it.

            com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();



            // A new AdChoicesView is created and set on every bind of this holder.
            adView.setAdChoicesView(new AdChoicesView(context));

            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }



            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd);
            // Get the video controller for the ad.
            VideoController mVideoController = nativeAd.getVideoController();
            if (mVideoController.hasVideoContent()) {

                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController.
                mVideoController.setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });

            }
            frameLayoutDum.setVisibility(View.GONE);





        }else {
            if (holder instanceof VideoViewHolder) {
                final  VideoViewHolder viewHolder = (VideoViewHolder) holder;
                // Entries at content positions must be DashboardList objects, because the cast
                // here throws ClassCastException for any other type.
                final DadaDashboardFeedMix.DashboardList singleVideo = (DadaDashboardFeedMix.DashboardList) items.get(position);
                // A blank image URL hides the main image instead of loading it, so the row shows
                // only the overlay views.
                if (!singleVideo.getImage().trim().equalsIgnoreCase("")) {
                    // 0.0 is the default for a position with no stored ratio. Drawn ratios fall in
                    // [1.0, 1.5): for example, nextDouble() 0.4 gives 0.2 + 1.0 = 1.2. A stored
                    // value is therefore never mistaken for a missing one, and a row keeps its
                    // height when it is rebound after scrolling.
                    double heightRatio = heightRatios.get(position, 0.0);
                    if (heightRatio == 0) {
                        heightRatio = (random.nextDouble() / 2) + 1.0;
                        heightRatios.append(position, heightRatio);
                    }
                    viewHolder.mainImage.setHeightRatio(heightRatio);
                    viewHolder.mainImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(singleVideo.getImage().trim())
                            .dontAnimate()
                            .placeholder(R.drawable.default_gray_image_large_xel_chinchilla)
                            .error(R.drawable.default_gray_image_large_xel_chinchilla)
                            .fallback(R.drawable.default_gray_image_large_xel_chinchilla)
                            .into(viewHolder.mainImage);

                } else {
                    viewHolder.mainImage.setVisibility(View.GONE);
                }


                // Only the post's owner sees the delete icon.
                if (currentUserId.equalsIgnoreCase(singleVideo.getUserId())) {
                    viewHolder.deleteImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteImage.setVisibility(View.GONE);
                }
                // The switch icon needs both ownership of the post and a non-empty uniqueName.
                if (currentUserId.equalsIgnoreCase(singleVideo.getUserId()) && !uniqueName.equalsIgnoreCase("")) {
                    viewHolder.switchImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.switchImage.setVisibility(View.GONE);
                }
                // One random default avatar serves as placeholder, error and fallback, so a row
                // without a profile image may show a different avatar each time it is bound.
                int placeholder = Utils.getRandomUserProfle();

                Glide.with(context).load(singleVideo.getUserProfileImg().trim())
                        .placeholder(placeholder)
                        .error(placeholder)
                        .fallback(placeholder)
                        .into(viewHolder.userImage);
                // The visit count goes through its string form into parseLong, which throws
                // NumberFormatException unless that text is a whole number; Utils.format then
                // renders the resulting long.
                String count = "" + singleVideo.getVisitCount();
                long longValue = Long.parseLong(count);

                viewHolder.viewCountView.setText(Utils.format(longValue));

                // These listeners read the holder's adapter position at click time, so a row
                // shifted by a removal above it reports its own post.
                viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.getAdapterPosition(), 0,"");
                        }
                    }
                });
                viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.getAdapterPosition(), 2568,"");
                        }
                    }
                });
                viewHolder.switchImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.getAdapterPosition(), 5874,"");
                        }
                    }
                });

                viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.getAdapterPosition(), 9981,"");
                        }
                    }
                });

            }else if (holder instanceof FbNativeAdViewHolder) {
                FbNativeAdViewHolder fbHolder = (FbNativeAdViewHolder) holder;
                // Both the card and the placeholder frame are shown first, and each path below
                // then hides one or both of them depending on whether an ad can be bound.
                fbHolder.cardLayout.setVisibility(View.VISIBLE);
                fbHolder.dummyFrame.setVisibility(View.VISIBLE);
                if (adsManager != null) {
                    NativeAd nativeAd = null;
                     final int adInterval = 7 ;
                    // Cached ads are indexed by position / 7 - 1; position 14 reads index 1, which
                    // is used only when at least 2 ads are stored. Otherwise a fresh ad is taken
                    // from the manager and appended only when that is its slot's index. Null or
                    // invalidated ads are not cached, though an invalidated one is still bound
                    // below.
                    if (nativeAds.size() > position/ adInterval - 1){
                        nativeAd = nativeAds.get(position/adInterval - 1);
                    }else {
                        // An uncached slot calls nextNativeAd on every bind, so a slot whose ad
                        // was not stored can show a different ad each time it scrolls back into
                        // view.
                        nativeAd = adsManager.nextNativeAd();
                        if (nativeAd != null && !nativeAd.isAdInvalidated() && nativeAds.size() == position/adInterval - 1) {
                            nativeAds.add(nativeAd);
                        }
                    }

                    // Removes the options view added by an earlier bind of this recycled holder
                    // before a new one is added.
                    fbHolder.adChoicesContainer.removeAllViews();
                    if (nativeAd != null) {
                        // Texts
                        fbHolder.titleView.setText(nativeAd.getAdvertiserName());
                        fbHolder.bodyView.setText(nativeAd.getAdBodyText());
                        fbHolder.sponsoredView.setText("Sponsored");
                        fbHolder.ctaButton.setText(nativeAd.getAdCallToAction());
                        // INVISIBLE rather than GONE keeps the button's space, so the card layout
                        // does not shift when an ad lacks a call to action.
                        fbHolder.ctaButton.setVisibility(
                                nativeAd.hasCallToAction()
                                        ? View.VISIBLE
                                        : View.INVISIBLE
                        );

                        AdOptionsView adChoicesView = new AdOptionsView(context, nativeAd, fbHolder.adLayout);
                        fbHolder.adChoicesContainer.addView(adChoicesView, 0);

                        // Clickable views
                        List<View> clickableViews = new ArrayList<>();
                        // Only the icon, media view and call-to-action button are passed as
                        // clickable, so the title and body text do not trigger the ad's click
                        // handling.
                        clickableViews.add(fbHolder.iconView);
                        clickableViews.add(fbHolder.mediaView);
                        clickableViews.add(fbHolder.ctaButton);

                        nativeAd.registerViewForInteraction(
                                fbHolder.adLayout,
                                fbHolder.mediaView,
                                fbHolder.iconView,
                                clickableViews
                        );
                        // show card
                        fbHolder.cardLayout.setVisibility(View.VISIBLE);
                        fbHolder.dummyFrame.setVisibility(View.GONE);

                    } else {
                        // With no ad to show, the whole slot collapses so it takes no space in the
                        // grid.
                        fbHolder.dummyFrame.setVisibility(View.GONE);
                        fbHolder.cardLayout.setVisibility(View.GONE);
                    }

                }else {
                    // Without a manager, nativeAds is null, so the slot is collapsed without
                    // consulting the cache.
                    fbHolder.dummyFrame.setVisibility(View.GONE);
                    fbHolder.cardLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Every list entry counts, including null loader rows and entries covered by Facebook ad
        // slots.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever entries above it are
        // inserted or removed.
        return position;
    }

    public void clearURlPrivewArray()  {



    }

}
