/*
 * Binds a mixed feed of video posts, native ads and loading rows into a RecyclerView, choosing the
 * row type from the class of each list entry. A UnifiedNativeAd becomes a native ad row, null
 * becomes a progress row, and any other object is treated as a DadaDashboardFeedMix.DashboardList
 * post. Post binding fills the post's text, images, like and follow state, and starts a banner
 * load that may fall back once between AdMob and Facebook. Taps are not handled here: every
 * control reports its adapter position and a numeric code to the single OnItemClickListener. Like
 * taps also flip the like flag and count on the list entry itself.
 */
package adapter.mainclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.SimleHashTagModel;
import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.MyBounceInterpolatorJko;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.greenfrvr.hashtagview.HashtagView;
import com.jalvomex.videoforsnack.master.R;

import de.hdodenhof.circleimageview.CircleImageView;

import dkplayer.TikTokView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is shared with the caller, so inserts, removals and the like toggle all act on the same
 * ArrayList that the host holds.
 */
public class AdapterMainDashBoardDashBoardEliasChinook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries can be null, a UnifiedNativeAd or a DashboardList, and getItemViewType maps each
     * kind to its own row. Any other non-null type still gets the post row and then fails the cast
     * in onBindViewHolder.
     */
    ArrayList<Object> items = new ArrayList<>();

    /**
     * Only compared against 36589201; a feed of that type never shows the follow control.
     */
    private int feedType = 0;

    /**
     * Compared case-insensitively with each post's user id to hide the follow control on the
     * viewer's own posts, and compared with the literal "x" when a follow is tapped.
     */
    String currentUserId = "";

    OnItemClickListener itemClickListener;

    /**
     * Loaded once in the constructor, and the same Animation instance is started on the sound disc
     * of every bound post.
     */
    private Animation rotateAnimation = null;

    /**
     * Preferences file "app_pref", which supplies the ad_platform_1 key read on each post bind.
     */
    private SharedPreferences prefs;

    /**
     * Read by ViewHolderPostMixData only when a holder is constructed. Changing it later affects
     * new holders but not recycled ones.
     */
    public int is_home = 0;

    final Context context;

    /**
     * Used to drop loaded banners once the activity is finishing.
     */
    private final AppCompatActivity activity;

    /**
     * The context must be an AppCompatActivity, or the cast below throws ClassCastException. The
     * list is kept by reference and not copied.
     */
    public AdapterMainDashBoardDashBoardEliasChinook(Context context, ArrayList<Object> items, String uId, int feedType, int is_home) {

        this.context = context;
        this.items = items;
        currentUserId = uId;
        this.feedType = feedType;

        prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);

        this.is_home = is_home;
        activity = (AppCompatActivity) context;

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The three codes match the three values that getItemViewType returns: 70 for native ads,
        // 999 for null entries and 3 for posts.
        switch (viewType) {

            case 70:
                return new NativeAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_full_play_view_eonardo, viewGroup, false));
            case 999:
                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dashboard_feed_progress_loader_vid_com_for_image_awyer_clouded, viewGroup, false));
            case 3:
                View postView = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_main_dashboard_feed_mix_content_native_eonardo, viewGroup, false));
                postView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new ViewHolderPostMixData(postView);
        }

        // Reached only for a view type other than 70, 999 or 3, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The holder's current adapter position picks the entry. The click lambdas below also
        // re-read it at tap time, so a row that moves after binding still reports its live
        // position.
        int adapterPosition = holder.getAdapterPosition();

        // Native ad rows fill the asset views that NativeAdViewHolder registered. The casts to
        // TextView and Button rely on the layout's view types.
        if (items.get(adapterPosition) instanceof UnifiedNativeAd) {

            final UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
            final NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            final UnifiedNativeAdView adView = adViewHolder.adView;

            final FrameLayout frameLayout = adViewHolder.dummyFrame;
            // The frame is shown while the ad is bound and hidden again at the end of this branch,
            // so after bind it is always GONE.
            frameLayout.setVisibility(View.VISIBLE);

            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

            NativeAd.Image icon = unifiedNativeAd.getIcon();

            adView.setAdChoicesView(new AdChoicesView(context));

            // INVISIBLE rather than GONE keeps the icon's space, so the headline and body stay in
            // place for ads with or without an icon.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // setNativeAd comes after the asset views are filled and the AdChoices view is
            // attached, so the ad is attached to a fully populated view.
            adView.setNativeAd(unifiedNativeAd);

            final VideoController vc = unifiedNativeAd.getVideoController();

            // The lifecycle callback is set only for ads with video, and its onVideoEnd just
            // defers to the superclass.
            if (vc.hasVideoContent()) {

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                    @Override
                    public void onVideoEnd() {

                        super.onVideoEnd();
                    }
                });
            }

            frameLayout.setVisibility(View.GONE);

        } else {
            // Progress rows (null entries) fall through here and need no binding.
            if (holder instanceof ViewHolderPostMixData) {

                final ViewHolderPostMixData data = (ViewHolderPostMixData) holder;

                final DadaDashboardFeedMix.DashboardList post = (DadaDashboardFeedMix.DashboardList) items.get(adapterPosition);

                String adNetworkPlateForm;

                // Re-reads the preferences if the field is null, so the lookup below can run.
                if (prefs == null) {
                    prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
                }

                // Picks the banner network per bind. "fb" loads Facebook first, "admob" loads
                // AdMob first, and any other value picks one at random. Each first load passes
                // true, so it may switch once to the other network.
                adNetworkPlateForm = prefs.getString("ad_platform_1", "admob");

                // A null from getString maps to the Facebook path, while a missing key already
                // yields "admob" through the default.
                if (adNetworkPlateForm == null) {
                    adNetworkPlateForm = "fb";
                }

                if (adNetworkPlateForm.equalsIgnoreCase("fb")) {

                    loadFacebookBanner(holder, true);

                } else if (adNetworkPlateForm.equalsIgnoreCase("admob")) {

                    loadAdmobBanner(holder, true);

                } else {

                    // For example, a stored value of "mix" sends roughly half of the binds to
                    // AdMob and half to Facebook.
                    boolean isAdmobAd = Math.random() < 0.5; //0.5 probability

                    if (isAdmobAd) {

                        loadAdmobBanner(holder, true);

                    } else {

                        loadFacebookBanner(holder, true);
                    }
                }

                data.thumbImage.setVisibility(View.VISIBLE);

                // Thumbnail and sound disc load from the same URL, each with its own placeholder.
                // A blank image string shows both placeholders.
                if (!post.getImage().trim().equalsIgnoreCase("")) {

                    Glide.with(context)
                            .load(Utils.originalURL(post.getImage().trim()))
                            .placeholder(R.drawable.img_bg_video_back_ole_chipmunk)
                            .error(R.drawable.img_bg_video_back_ole_chipmunk)
                            .fallback(R.drawable.img_bg_video_back_ole_chipmunk)
                            .into(data.thumbImage);

                    Glide.with(context)
                            .load(Utils.originalURL(post.getImage().trim()))
                            .placeholder(R.drawable.default_gray_image_large_xel_chinchilla)
                            .error(R.drawable.default_gray_image_large_xel_chinchilla)
                            .fallback(R.drawable.default_gray_image_large_xel_chinchilla)
                            .into(data.soundImage);
                } else {

                    Glide.with(context).clear(data.thumbImage);
                    Glide.with(context).clear(data.soundImage);
                    data.thumbImage.setImageResource(R.drawable.img_bg_video_back_ole_chipmunk);
                    data.soundImage.setImageResource(R.drawable.default_gray_image_large_xel_chinchilla);
                }

                // The disc is made visible and restarted on every bind, so a recycled row always
                // spins.
                data.circleLayout.setVisibility(View.VISIBLE);
                data.circleLayout.startAnimation(rotateAnimation);

                // A music id of 0 means no track is attached, so a fixed text is shown instead of
                // a title.
                if (post.getMusic_data_id() != 0) {

                    data.musicText.setText(post.getMusic_title());

                } else {

                    data.musicText.setText("Video has original sound");
                }

                data.userName.setText(post.getUserName().trim());

                // The emptiness check uses the untrimmed text, so a text of only spaces still
                // shows the title view, with a blank trimmed value.
                if (!(post.getText().equalsIgnoreCase(""))) {

                    data.titleText.setVisibility(View.VISIBLE);
                    data.titleText.setText(post.getText().trim());

                } else {

                    data.titleText.setVisibility(View.GONE);
                }

                // One placeholder is drawn per bind and used for loading, error and null-URL cases
                // alike, so a row can show a different placeholder each time it is rebound.
                final int placeholder = Utils.getRandomUserProfle();

                Glide.with(context)
                        .load(Utils.originalURL(post.getUserProfileImg().trim()))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .fallback(placeholder)
                        .into(data.userImage);

                // The follow control appears only when the post is not already followed
                // (is_following not 1), is not the viewer's own post, and the feed type is not
                // 36589201. Inside that, 0 shows "follow", 2 shows "following", and any other
                // value hides the control.
                if (!post.getIs_following().equals(1) && !currentUserId.equalsIgnoreCase(post.getUserId()) && feedType != 36589201) {

                    data.followView.setVisibility(View.VISIBLE);

                    if (post.getIs_following().equals(0)) {

                        data.followText.setVisibility(View.VISIBLE);
                        data.followingText.setVisibility(View.GONE);

                    } else if (post.getIs_following().equals(2)) {

                        data.followingText.setVisibility(View.VISIBLE);
                        data.followText.setVisibility(View.GONE);

                    } else {

                        data.followView.setVisibility(View.GONE);
                    }

                } else {

                    data.followView.setVisibility(View.GONE);
                }

                List<SimleHashTagModel> hashtags;

                // A post with no hashtags hides the whole hashtag block. Otherwise the earlier
                // listeners are removed and the tag data is replaced, so a recycled holder shows
                // only this post's tags.
                hashtags = Utils.parseHashtags(post.getKeyhash());

                if (hashtags.size() == 0) {

                    data.keyHashView.setVisibility(View.GONE);

                } else {

                    data.keyHashView.setVisibility(View.VISIBLE);

                    data.hashtagView.removeListeners();
                    data.hashtagView.setData(hashtags, simleHashTagModel -> new SpannableString(simleHashTagModel.getTitle()));
                }

                // Each tap maps the tag item back to its model and sends its fields as extra.
                data.hashtagView.addOnTagClickListener(item -> {

                    SimleHashTagModel model = (SimleHashTagModel) item;

                    if (itemClickListener != null) {

                        // The extra joins id, title and verify flag with commas. For example, id
                        // 12, title "dance" and verify 1 give "12,dance,1", so titles containing
                        // commas add more fields.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 5487, model.getId() + "," + model.getTitle() + "," + model.getIs_verify());
                    }
                });

                // Counts go through Utils.format after a round trip through a String into a long.
                data.likeCountText.setText(Utils.format(Long.parseLong(post.getLikeCount() + "")) + " ");
                data.commentCountText.setText(Utils.format(Long.parseLong(post.getCommentCount() + "")) + " ");

                if (post.getIsYouLiked() == 1) {
                    data.likeImage.setImageResource(R.drawable.img_full_likke_selectedd_raxton_chipmunk);
                } else {
                    data.likeImage.setImageResource(R.drawable.img_full_video_like_for_likes_ole_chinese);
                }

                // A like tap runs only with a listener set and a network available. It animates
                // the heart, flips the entry's like flag and count in the list, and then notifies
                // the host with code 1.
                data.likeImage.setOnClickListener(view -> {

                    if (itemClickListener != null && Utils.isNetworkAvailable(context)) {

                        final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                        MyBounceInterpolatorJko interpolator = new MyBounceInterpolatorJko(0.2, 20);
                        myAnim.setInterpolator(interpolator);
                        data.likeImage.startAnimation(myAnim);

                        // Reads the live entry rather than the bound post, so repeated taps flip
                        // the same state. For example, a post at 10 likes and not liked becomes
                        // liked with 11, and a second tap returns it to not liked with 10.
                        if (((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).getIsYouLiked() == 1) {

                            ((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).setIsYouLiked(0);

                            ((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).setLikeCount((((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).getLikeCount()) - 1);

                            data.likeImage.setImageResource(R.drawable.img_full_video_like_for_likes_ole_chinese);

                        } else {

                            ((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).setIsYouLiked(1);
                            ((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).setLikeCount((((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).getLikeCount()) + 1);
                            data.likeImage.setImageResource(R.drawable.img_full_likke_selectedd_raxton_chipmunk);
                        }

                        // After a toggle the count text shows the raw number with no Utils.format
                        // and no trailing space, unlike the text set at bind time.
                        data.likeCountText.setText(((DadaDashboardFeedMix.DashboardList) items.get(holder.getAdapterPosition())).getLikeCount() + "");

                        // The host gets code 1 only after the list entry has been updated, so it
                        // can read the new like state from items.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 1, "");
                    }
                });

                data.followView.setOnClickListener(v -> {

                    if (itemClickListener != null) {

                        // Checks the is_following value captured at bind time; taps on a post
                        // bound with any value other than 0 do nothing.
                        if (post.getIs_following() == 0) {

                            // For a user id equal to "x" the labels stay unchanged, but the host
                            // is still notified with code 36987001.
                            if (!currentUserId.equalsIgnoreCase("x")) {

                                data.followText.setVisibility(View.GONE);
                                data.followingText.setVisibility(View.VISIBLE);
                            }

                            itemClickListener.onItemClick(holder.getAdapterPosition(), 36987001, "");
                        }
                    }
                });

                // Tapping either the like area or the count sends code 11, which is separate from
                // code 1 for the heart icon.
                data.likeLayout.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 11, "");
                    }
                });

                data.likeCountText.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 11, "");
                    }
                });

                data.commentLayout.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 2, "");
                    }
                });

                data.whatsappLayout.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 6970, "");
                    }
                });

                data.downloadLayout.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 5897, "");
                    }
                });

                data.userImage.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 9981, "");
                    }
                });

                // The whole row reports code 0 for taps that no child control consumes.
                data.itemView.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0, "");
                    }
                });

                data.musicView.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 568978, "");
                    }
                });

                data.circleLayout.setOnClickListener(view -> {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(holder.getAdapterPosition(), 6974, "");
                    }
                });
            }
        }
    }

    /**
     * The flag fallback allows one switch to the other network. Calls made from a fallback pass false, so
     * an AdMob failure tries Facebook once (or the reverse) and then stops.
     */
    private void loadAdmobBanner(RecyclerView.ViewHolder holder, final boolean fallback) {

        // Each call creates a new AdView. Only the onAdLoaded callback puts it into the holder's
        // container.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.banner_id_admob));

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // The failed view is destroyed before any retry, and the retry creates its own
                // view.
                adView.destroy();

                // With fallback false (a call made from a Facebook failure), an AdMob failure ends
                // the chain and the placeholder text stays visible.
                if (fallback) {

                    loadFacebookBanner(holder, false);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The load is asynchronous, so a result that arrives after the activity started
                // finishing is not attached.
                if (activity.isFinishing()) {
                    return;
                }

                // The holder is captured when the load starts. If it was recycled for another post
                // in the meantime, the banner goes into whatever post it now shows.
                ViewHolderPostMixData data = ((ViewHolderPostMixData) holder);

                data.placeholderText.setVisibility(View.GONE);
                // Clearing first keeps at most one banner in the container when a holder is
                // rebound and loads again; the banner it held is destroyed.
                adclass.CustomAds.destroyBanner(data.adContainer);
                data.adContainer.removeAllViews();
                data.adContainer.addView(adView);
            }
        });

        // Every request registers the device id from resources as a test device.
        final AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.admb_test_device_id))
                .build();

        adView.loadAd(mAdRequest);
    }

    /**
     * Mirrors loadAdmobBanner. fallback allows one fallback to AdMob, either on error or when the loaded
     * ad is already invalidated.
     */
    private void loadFacebookBanner(RecyclerView.ViewHolder holder, final boolean fallback) {

        // Fixed 50dp-high Facebook banner using the unit id from resources.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, context.getString(R.string.banner_id_fb), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                adView.destroy();

                if (fallback) {

                    loadAdmobBanner(holder, false);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (activity.isFinishing()) {
                    return;
                }

                ViewHolderPostMixData data = ((ViewHolderPostMixData) holder);

                // A loaded but invalidated ad is destroyed and replaced by an AdMob load with
                // fallback false, whatever this call's fallback was. So AdMob(true) failing can
                // lead to Facebook(false) invalidated and then AdMob(false), which stops there.
                if (!adView.isAdInvalidated()) {

                    data.placeholderText.setVisibility(View.GONE);
                    adclass.CustomAds.destroyBanner(data.adContainer);
                    data.adContainer.removeAllViews();
                    data.adContainer.addView(adView);

                } else {

                    adView.destroy();
                    loadAdmobBanner(holder, false);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks a loading row, which lets the host add a null at the end of the list
        // to show the progress loader.
        Object currentObject = items.get(position);

        if (currentObject instanceof UnifiedNativeAd) {

            return 70;

        } else if (currentObject != null) {

            return 3;

        } else {

            return 999;
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public long getItemId(final int position) {

        // Returns the position itself, so an id follows the slot rather than the entry in it.
        return position;
    }

    /**
     * Holder for the loading row; it holds no views and binding leaves it untouched.
     */
    static final class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {

            super(itemView);
        }
    }

/**
 * Non-static inner holder that registers each ad asset view with the UnifiedNativeAdView once, at
 * creation. onBindViewHolder then only fills them and relies on these ids existing in the ad
 * layout.
 */
final class NativeAdViewHolder extends RecyclerView.ViewHolder {

        final UnifiedNativeAdView adView;
        private final FrameLayout dummyFrame;

        NativeAdViewHolder(View view) {

            super(view);

            adView = view.findViewById(R.id.ad_view);
            dummyFrame = view.findViewById(R.id.dumFrame);

            // Register the view used for each individual asset.

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

/**
 * Non-static inner holder for post rows that looks up all post views once. It applies the is_home
 * layout choice at creation, which is why the choice is not redone on bind.
 */
public class ViewHolderPostMixData extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private final ImageView musicIcon, likeImage, commentImage;
        final ImageView userImage;
        private final TextView musicText, userName, titleText, followText, followingText, likeCountText, commentCountText;
        private final RelativeLayout musicView, followView;
        private final HashtagView hashtagView;
        private final LinearLayout likeLayout, commentLayout, downloadLayout, whatsappLayout;
        private final ProgressBar loadingProgress;
        public RelativeLayout mPlayerContainer;
        public TikTokView mTikTokView;
        private final View keyHashView;

        private final RelativeLayout circleLayout;
        private final CircleImageView soundImage;

        private final TextView placeholderText;
        private final RelativeLayout adContainer;
        private final RelativeLayout mainAdLayout;
        View bottomLine, dummyView;

        ViewHolderPostMixData(View v) {

            super(v);

            mainAdLayout = v.findViewById(R.id.mainAd);
            placeholderText = v.findViewById(R.id.placeholder_txt);
            adContainer = v.findViewById(R.id.relative_ad);

            musicIcon = v.findViewById(R.id.imgMusciIcon);
            musicText = v.findViewById(R.id.txtMusicText);
            musicView = v.findViewById(R.id.realtiveMusicView);

            userImage = v.findViewById(R.id.imgUser);
            userName = v.findViewById(R.id.txtUserFullName);
            titleText = v.findViewById(R.id.txtTitle);
            keyHashView = v.findViewById(R.id.viewKeyHsh);

            hashtagView = v.findViewById(R.id.hashtags1);

            followView = v.findViewById(R.id.realtiveFollowView);
            followText = v.findViewById(R.id.txtFollow);
            followingText = v.findViewById(R.id.txtFollowing);

            loadingProgress = v.findViewById(R.id.progressBarLoading);

            likeCountText = v.findViewById(R.id.txtLikeCount);
            commentCountText = v.findViewById(R.id.txtCommentCount);

            likeLayout = v.findViewById(R.id.linearLike);
            commentLayout = v.findViewById(R.id.linearComment);
            downloadLayout = v.findViewById(R.id.linearDownload);
            whatsappLayout = v.findViewById(R.id.linearWhastApp);

            likeImage = v.findViewById(R.id.imgLike);
            commentImage = v.findViewById(R.id.imgComment);

            // Selecting the text view lets a marquee ellipsize, if the layout sets one, scroll
            // without focus.
            musicText.setSelected(true);

            mTikTokView = v.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, not in the row root, so its id
            // must exist in that view.
            thumbImage = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = v.findViewById(R.id.relativeContent);

            // Tagging the item view with the holder lets code that has only the view get its
            // holder back.
            itemView.setTag(this);

            circleLayout = v.findViewById(R.id.raltiveCirlce);
            soundImage = v.findViewById(R.id.sound_image);

            bottomLine = v.findViewById(R.id.viewBottomLine);
            dummyView = v.findViewById(R.id.viewDummyView);

            // A value of 1 shows the spacer view and hides the bottom line and the banner area.
            // Any other value shows the line and the banner area, where ads from loadAdmobBanner
            // or loadFacebookBanner appear.
            if (is_home == 1) {

                dummyView.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
                mainAdLayout.setVisibility(View.GONE);

            } else {

                dummyView.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
                mainAdLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnItemClickListener {

        /**
         * viewId tells the host which control was tapped: 0 item, 1 like toggled, 2 comment, 11
         * like area or count, 5487 hashtag, 5897 download, 6970 share layout, 6974 sound disc,
         * 9981 user image, 568978 music, 36987001 follow. extra is empty except for hashtags.
         */
        void onItemClick(final int position, final int viewId, final String extra);
    }
}
