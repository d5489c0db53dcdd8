/*
 * Builds a vertical feed of trending hashtags, each row holding its own horizontal list of posts,
 * mixed with native ads from one of two ad sources. The source is fixed at construction. With no
 * NativeAdsManager, AdMob UnifiedNativeAd objects already in the item list get their own ad rows.
 * With a manager and showAds set, every even position after 0 becomes a Facebook ad slot whose ad
 * is fetched on first bind and cached by slot. Hashtag entries bind a nested adapter, and null
 * entries show a pagination loader. Clicks from rows, the view-more link and inner posts all go to
 * one listener and are told apart by an action code.
 */
package adapter.mainclass;

import android.content.Context;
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
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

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

public class AdapterTrendingHashTagParkerCockroach extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views of the Facebook native ad row. The root itself is the NativeAdLayout that the ad
     * registers for interaction and that hosts the ad options view.
     */
    static final class NativeAdViewHolder extends RecyclerView.ViewHolder {

        final MediaView bannerNativeAdIconView;
        final TextView nativeAdTitle;
        final TextView nativeAdBody;
        final MediaView nativeAdMedia;
        final TextView sponsoredLabel;
        final Button nativeAdCallToAction;
        final NativeAdLayout bannerAdContainer;
        final LinearLayout adChoicesContainer;
        final RelativeLayout cardLayout;
        final FrameLayout dummyFrame;

        NativeAdViewHolder(NativeAdLayout itemView) {
            super(itemView);
            bannerAdContainer = itemView;
            nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            nativeAdBody = itemView.findViewById(R.id.native_ad_body);
            sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            bannerNativeAdIconView = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            cardLayout = itemView.findViewById(R.id.cardLin);
            dummyFrame = itemView.findViewById(R.id.dummyframe);
        }
    }

    /**
     * Wires the AdMob ad view's asset views once per holder, so binding only has to fill them and
     * hand over the ad.
     */
    final class AdMobViewHolder extends RecyclerView.ViewHolder {

        final UnifiedNativeAdView unifiedAdView;
        private final FrameLayout frameLayout;

        AdMobViewHolder(View itemView) {
            super(itemView);
            unifiedAdView = itemView.findViewById(R.id.ad_view);
            frameLayout = itemView.findViewById(R.id.dumFrame);
            unifiedAdView.setMediaView(unifiedAdView.findViewById(R.id.ad_media));
            unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
            unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_body));
            unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
            unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_icon));
            unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));
        }
    }

    /**
     * Row for a null entry; nothing is bound to it.
     */
    final class HashTagLoaderViewHolder extends RecyclerView.ViewHolder {
        HashTagLoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the outer row and innerPosition is the post inside that row's horizontal
         * list, 0 for row-level clicks. actionType tells which view was clicked.
         */
        void onItemClick(View view, int position, int innerPosition, int actionType);
    }

    final class HashTagViewHolder extends RecyclerView.ViewHolder {
        final TextView viewMoreText;
        final TextView catNameText;
        final RelativeLayout parentLayout;
        RecyclerView hashTagRecycler;

        HashTagViewHolder(View itemView) {
            super(itemView);
            viewMoreText = itemView.findViewById(R.id.txtViewMore);
            catNameText = itemView.findViewById(R.id.txtCatName);
            parentLayout = itemView.findViewById(R.id.raltiveMain);
            hashTagRecycler = itemView.findViewById(R.id.recycleviewForHashTag);

            // Uses the single-span horizontal grid defined at the bottom of this class, which
            // swallows layout index errors.
            final HashTagLayoutManager layoutManager = new HashTagLayoutManager(context, RecyclerView.HORIZONTAL, false);
            hashTagRecycler.setHasFixedSize(true);
            hashTagRecycler.setLayoutManager(layoutManager);
            // Nested scrolling is turned off both through ViewCompat and directly, so the inner
            // horizontal list takes no part in the outer list's nested scrolling.
            ViewCompat.setNestedScrollingEnabled(hashTagRecycler, false);
            hashTagRecycler.setNestedScrollingEnabled(false);
        }
    }

    private OnItemClickListener onItemClickListener;
    private final Context context;
    /**
     * Held by reference. It contains HashTagList rows, null loader markers and, in AdMob mode,
     * UnifiedNativeAd objects.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Facebook ad cache indexed by ad slot. It stays null without a manager, and getItemViewType
     * uses that null to choose the AdMob layout scheme.
     */
    private List<NativeAd> nativeAds = null;
    private NativeAdsManager nativeAdsManager = null;
    /**
     * Only matters when a manager was given; without one, AdMob rows are typed from the items
     * alone.
     */
    private boolean showAds = false;


    public AdapterTrendingHashTagParkerCockroach(Context context, List<Object> items, NativeAdsManager nativeAdsManager, boolean showAds) {
        this.context = context;
        this.items = items;
        this.showAds = showAds;
        // A null manager leaves both the manager and the cache null, so no Facebook slots are
        // created.
        if (nativeAdsManager != null) {
            this.nativeAdsManager = nativeAdsManager;
            nativeAds = new ArrayList<>();
        }

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type codes are 0 for a hashtag row, 1 for a loader, 70 for an AdMob ad and 915 for a
        // Facebook ad. Any other code returns null.
        if (viewType == 0) {
            return new HashTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_trending_tag_super_ameson, parent, false));
        } else if (viewType == 1) {
            return new HashTagLoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native_ayden_cichlid, parent, false));
        } else if (viewType == 70) {

            return new AdMobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_admob_tag_view_cichlid, parent, false));
        } else if (viewType == 915) {
            return new NativeAdViewHolder((NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_tag_native_ad, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The AdMob branch is chosen by the class of the item, not of the holder, and the holder
        // is then cast to AdMobViewHolder.
        if (items.get(holder.getAdapterPosition()) instanceof UnifiedNativeAd) {
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(holder.getAdapterPosition());
            AdMobViewHolder adMobViewHolder = (AdMobViewHolder) holder;
            UnifiedNativeAdView adView = adMobViewHolder.unifiedAdView;
            FrameLayout frameLayout = adMobViewHolder.frameLayout;

            // The frame is shown while the ad's assets are filled in and hidden again at the end
            // of this branch.
            frameLayout.setVisibility(View.VISIBLE);

            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

            com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
            // A new AdChoicesView is attached on every bind.
            adView.setAdChoicesView(new AdChoicesView(context));
            // A missing icon is made INVISIBLE rather than GONE, so the layout keeps its space.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // The ad is handed to the view only after its text and icon are filled in.
            adView.setNativeAd(unifiedNativeAd);

            VideoController vc = unifiedNativeAd.getVideoController();
            // The video callback only forwards onVideoEnd to the default, so the end of playback
            // changes nothing here.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }

            frameLayout.setVisibility(View.GONE);
        } else if (holder instanceof HashTagViewHolder) {
            HashTagViewHolder tagViewHolder = (HashTagViewHolder) holder;

            // Any item that is not an AdMob ad and reaches a hashtag holder is cast to
            // HashTagList.
            DataTrendingTagList.HashTagList hashTagList = (DataTrendingTagList.HashTagList) items.get(holder.getAdapterPosition());

            tagViewHolder.catNameText.setText(hashTagList.getKeyhash_name());
            // A new inner adapter is built on each bind, so a recycled row never shows the
            // previous tag's posts.
            AdapterMainTagHoriDataJaxsonChinstrap adapter = new AdapterMainTagHoriDataJaxsonChinstrap(context, hashTagList.getPostList());
            tagViewHolder.hashTagRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter.setOnItemClickListener((view, innerPosition, actionType) -> {
                // Inner post clicks are reported with action 5689, together with the outer row's
                // position at tap time.
                if (innerPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition(), innerPosition, 5689);
                }
            });

            // The whole row and the view-more text both report action 6000 with inner position 0,
            // so the action code cannot tell them apart.
            tagViewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 0, 6000);
                }
            });

            tagViewHolder.viewMoreText.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 0, 6000);
                }
            });
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;

            // The card and the placeholder frame are both shown first. The frame is hidden once an
            // ad is bound, and both are hidden if no ad is available.
            adViewHolder.cardLayout.setVisibility(View.VISIBLE);
            adViewHolder.dummyFrame.setVisibility(View.VISIBLE);
            if (nativeAdsManager != null) {
                NativeAd nativeAd = null;
                // Cached ads are looked up by position / 2 - 1. For example, position 6 reads cache
                // index 2. When the cache is shorter than that, the manager's next ad is fetched.
                int nativePosition = position / 2 - 1;
                if (nativeAds.size() > nativePosition) {
                    nativeAd = nativeAds.get(nativePosition);
                } else {
                    nativeAd = nativeAdsManager.nextNativeAd();
                    // Only a non-null, non-invalidated ad is cached, and only at its own slot's
                    // index. The fetched ad is still bound below either way.
                    if (nativeAd != null && !nativeAd.isAdInvalidated() && nativeAds.size() == nativePosition) {
                        nativeAds.add(nativeAd);
                    }
                }

                // Cleared on every bind so a recycled holder never stacks options views from
                // earlier ads.
                adViewHolder.adChoicesContainer.removeAllViews();
                if (nativeAd != null) {

                    adViewHolder.nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    adViewHolder.nativeAdBody.setText(nativeAd.getAdBodyText());
                    // The sponsored label is a fixed string, not text taken from the ad.
                    adViewHolder.sponsoredLabel.setText("Sponsored");
                    adViewHolder.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    // INVISIBLE keeps the button's space when the ad has no call to action.
                    adViewHolder.nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adViewHolder.bannerAdContainer);
                    adViewHolder.adChoicesContainer.addView(adOptionsView, 0);

                    // Only the icon, the media and the call-to-action button are registered as
                    // clickable; the title and body are not.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adViewHolder.bannerNativeAdIconView);
                    clickableViews.add(adViewHolder.nativeAdMedia);
                    clickableViews.add(adViewHolder.nativeAdCallToAction);

                    // Registers the whole NativeAdLayout with the ad, passing the media and icon
                    // views for the ad to render into.
                    nativeAd.registerViewForInteraction(adViewHolder.bannerAdContainer, adViewHolder.nativeAdMedia, adViewHolder.bannerNativeAdIconView, clickableViews);
                    adViewHolder.cardLayout.setVisibility(View.VISIBLE);
                    adViewHolder.dummyFrame.setVisibility(View.GONE);

                } else {
                    adViewHolder.dummyFrame.setVisibility(View.GONE);
                    adViewHolder.cardLayout.setVisibility(View.GONE);
                }
            } else {
                // Without a manager, a 915 row shows nothing because both views are collapsed.
                adViewHolder.dummyFrame.setVisibility(View.GONE);
                adViewHolder.cardLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        int type = -1;

        Object object = items.get(position);
        // With no Facebook cache this is AdMob mode: UnifiedNativeAd items are type 70, other
        // non-null items are 0 and nulls are 1.
        if (nativeAds == null) {
            if (object instanceof UnifiedNativeAd) {
                type = 70;
            } else {
                if (items.get(position) != null) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        } else {

            if (showAds) {
                // Position 0 is always content. After that, every even position is an ad slot
                // whatever item sits there. For example, positions 2, 4 and 6 are type 915, while
                // 1, 3 and 5 are hashtag or loader rows.
                if (position != 0) {
                    int pos = position % 2;
                    if (pos == 0) {
                        type = 915;
                    } else {
                        if (items.get(position) != null) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                    }
                } else {
                    if (items.get(position) != null) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                }
            } else {
                if (items.get(position) != null) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        }

        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Horizontal single-span grid used for the inner hashtag lists.
     */
    final class HashTagLayoutManager extends GridLayoutManager {
        HashTagLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
            super(context, 1, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during layout is caught and its stack trace
            // printed. That layout pass is dropped instead of the exception reaching RecyclerView.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
