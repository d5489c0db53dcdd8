/*
 * Shows the signed-in user's profile. Name, handle, bio and avatar are read from the "app_pref"
 * SharedPreferences on every resume. Counts and a first-time avatar are pushed in through
 * PassDataToUserFrag. A four-page pager (Post, Private, Likes, Favourite) of video grid fragments
 * is built lazily in setUserVisibleHint, once per view, when Utils.checkUserLoginOrNot(userId)
 * returns false; otherwise a login panel is shown. Tab taps and swipes both drive
 * updateTabSelection. Header buttons open edit, settings, follower list or login activities,
 * depending on the same login check.
 */
package belrera.mainfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityAddEditUserProfileLukeChinchilla;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityFollowersDataNathanChipmunk;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitySettingsChristianCoati;
import com.jalvomex.videoforsnack.master.mainactivities.NewLoginSignUpStatusVideoAsherCougar;

import custominterfaces.PostEventListner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentTab4UserProfileLincolnCockatoo extends Fragment implements View.OnClickListener, PostEventListner {

    private ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    private ImageView editButton, settingsButton;
    private RelativeLayout followerTab, followingTab;
    private RelativeLayout postTextLayout, privateTextLayout, likesLayout, favoriteLayout;

    private TextView postTabText, privateTabText, likesTabText, favoriteTabText;
    private View postIndicator, privateIndicator, likesIndicator, favoriteIndicator;

    private SharedPreferences preferences;

    private TextView userNameText, uniqueNameText, shortInfoText;
    private ImageView userIcon;

    /**
     * onCreate and onResume overwrite userId and accessToken from preferences, using "x" when a
     * key is missing. The other strings are refilled in onResume, falling back to empty.
     */
    private String userId = "", accessToken = "", fullName = "", userName = "", shortInfo = "", userImage = "";
    private TextView followerCountText, followingCountText, postCountText;
    private TextView likeCountText, bookCountText;

    /**
     * Stays empty until the first PassDataToUserFrag call after a view is created. It is then
     * passed to the follower list activity.
     */
    private String otherUserName = "";

    /**
     * The four page fragments outlive the view and are created only while null, so their arguments
     * are set once per fragment instance.
     */
    private FragmentAppMainVideoStaggedViewLukeChinese postFragment = null;
    private FragmentAppMainVideoStaggedViewLukeChinese privateFragment = null;
    private FragmentAppMainVideoStaggedViewLukeChinese likesFragment = null;
    private FragmentAppMainVideoStaggedViewLukeChinese favouriteFragment = null;

    /**
     * Set to this fragment in onCreate.
     */
    private PostEventListner postEventListener;

    private View loaderLayout, loginLayout;
    private TextView loginText;

    /**
     * Gates the one-time part of PassDataToUserFrag. onViewCreated sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Captured from the first PassDataToUserFrag call on each view.
     */
    private int privateCount = 0, postCount = 0;

    /**
     * Set on the first visible call in either branch, so the pager is built at most once per
     * view.
     */
    private boolean dataRequested = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userId is read here as well as in onResume, so the login check in setUserVisibleHint and
        // onClick has a value from creation onward.
        preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        accessToken = preferences.getString("extra_access_token", "x");

        postEventListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_user_profile_dashboard_like_com_latest_ayden, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new view starts with no pager and its loader shown, so both are set up again.
        dataRequested = false;
        firstLoad = true;
        loginLayout = view.findViewById(R.id.relative_login);
        loginText = view.findViewById(R.id.txtLoginData);
        loaderLayout = view.findViewById(R.id.relative_loader);

        shortInfoText = view.findViewById(R.id.txtShortInfo);
        viewPager = view.findViewById(R.id.viewpager);

        followerTab = view.findViewById(R.id.raltiveFollower);
        followingTab = view.findViewById(R.id.raltiveFollowing);

        userIcon = view.findViewById(R.id.imgUserIcon);
        userNameText = view.findViewById(R.id.txtUserName);
        uniqueNameText = view.findViewById(R.id.txtUserUniqueName);

        editButton = view.findViewById(R.id.imgEdit);
        settingsButton = view.findViewById(R.id.imgSettings);
        followerCountText = view.findViewById(R.id.txtFollowerCount);

        likeCountText = view.findViewById(R.id.txtLikeCount);
        bookCountText = view.findViewById(R.id.txtBookCount);

        postCountText = view.findViewById(R.id.txtPostCountNew);
        followingCountText = view.findViewById(R.id.txtFollowingCount);

        postTextLayout = view.findViewById(R.id.raltivePosText);
        privateTextLayout = view.findViewById(R.id.raltivePrivateText);

        likesLayout = view.findViewById(R.id.raltiveLikes);
        favoriteLayout = view.findViewById(R.id.raltiveFavorite);

        postTabText = view.findViewById(R.id.txtPostTabText);
        privateTabText = view.findViewById(R.id.txtPrivateText);

        likesTabText = view.findViewById(R.id.txtLikes);
        favoriteTabText = view.findViewById(R.id.txtFavorite);

        postIndicator = view.findViewById(R.id.viewPost);
        privateIndicator = view.findViewById(R.id.viewPrivate);

        likesIndicator = view.findViewById(R.id.viewLikes);
        favoriteIndicator = view.findViewById(R.id.viewFavorite);

        // Swipes only restyle the tab row. Unlike the home tab, no position is recorded anywhere.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // All header buttons, count tabs, login views and page tabs share the onClick dispatcher
        // below.
        editButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        followerTab.setOnClickListener(this);
        followingTab.setOnClickListener(this);

        loginLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);

        postTextLayout.setOnClickListener(this);
        privateTextLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
    }

    /**
     * isVisible() is false until the fragment is added with its view attached and shown, so hints
     * that arrive before that build nothing. A later true hint is needed. The guest check runs
     * once per view, using whatever userId holds at that moment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            if (isVisibleToUser) {
                if (!dataRequested) {
                    final boolean isGuest = Utils.checkUserLoginOrNot(userId);
                    if (!isGuest) {

                        // Each build gets a new adapter over the child fragment manager, while the
                        // existing page fragments are reused.
                        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());

                        if (postFragment == null) {
                            postFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
                            Bundle bundle = new Bundle();
                            // Each page gets its own cat_id and the current userId as
                            // other_user_id. Post uses frag_pos 0 and the other three use 1.
                            bundle.putInt("cat_id", 36589202);
                            bundle.putString("other_user_id", userId);
                            bundle.putInt("frag_pos", 0);
                            postFragment.setArguments(bundle);
                        }

                        if (privateFragment == null) {
                            privateFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
                            Bundle bundle = new Bundle();
                            bundle.putInt("cat_id", 589564);
                            bundle.putString("other_user_id", userId);
                            bundle.putInt("frag_pos", 1);
                            privateFragment.setArguments(bundle);
                        }

                        if (likesFragment == null) {
                            likesFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
                            Bundle bundle = new Bundle();
                            bundle.putInt("cat_id", 2535773);
                            bundle.putString("other_user_id", userId);
                            bundle.putInt("frag_pos", 1);
                            likesFragment.setArguments(bundle);
                        }

                        if (favouriteFragment == null) {
                            favouriteFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
                            Bundle bundle = new Bundle();
                            bundle.putInt("cat_id", 638921);
                            bundle.putString("other_user_id", userId);
                            bundle.putInt("frag_pos", 1);
                            favouriteFragment.setArguments(bundle);
                        }

                        // The add order fixes indices 0 to 3, the same ones that
                        // updateTabSelection and the tab cases in onClick rely on.
                        pagerAdapter.addFragment(postFragment, "Post");
                        pagerAdapter.addFragment(privateFragment, "Private");
                        pagerAdapter.addFragment(likesFragment, "Likes");
                        pagerAdapter.addFragment(favouriteFragment, "Favourite");

                        viewPager.setCurrentItem(0);
                        // With a limit of 2, pages up to two away from the current page are kept.
                        // On page 0, pages 1 and 2 are built, and page 3 is built once page 1 is
                        // reached.
                        viewPager.setOffscreenPageLimit(2);
                        viewPager.setAdapter(pagerAdapter);

                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        // A guest gets the login panel, and the pager is left without an adapter.
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                    dataRequested = true;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The guest check is repeated on each tap with the current userId, so a login picked up by
        // onResume takes effect here without rebuilding the view.
        final boolean isGuest = Utils.checkUserLoginOrNot(userId);

        switch (view.getId()) {
            // Edit, follower and following taps need a signed-in user and send a guest to the
            // login activity. Settings opens either way.
            case R.id.imgEdit: {
                if (!isGuest) {
                    startActivity(new Intent(getActivity(), ActivityAddEditUserProfileLukeChinchilla.class));
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
                }
                break;
            }

            case R.id.imgSettings: {
                startActivity(new Intent(getActivity(), ActivitySettingsChristianCoati.class));
                break;
            }

            case R.id.raltiveFollower: {
                if (!isGuest) {
                    Intent intent = new Intent(getActivity(), ActivityFollowersDataNathanChipmunk.class);
                    intent.putExtra("other_user_id", userId);
                    intent.putExtra("other_user_name", otherUserName);
                    // tab_pos tells the follower list activity which list to open: 0 for this
                    // follower tab and 1 for the following tab below.
                    intent.putExtra("tab_pos", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
                }
                break;
            }
            case R.id.raltiveFollowing: {
                if (!isGuest) {
                    Intent intent = new Intent(getActivity(), ActivityFollowersDataNathanChipmunk.class);
                    intent.putExtra("other_user_id", userId);
                    intent.putExtra("other_user_name", otherUserName);
                    intent.putExtra("tab_pos", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
                }
                break;
            }

            // The login panel and its text both open the login activity.
            case R.id.relative_login:
            case R.id.txtLoginData: {
                startActivity(new Intent(getActivity(), NewLoginSignUpStatusVideoAsherCougar.class));
                break;
            }

            // The tab row is restyled directly because onPageSelected fires only on an actual page
            // change. For a guest with no adapter, setCurrentItem has no effect, but the tab row
            // still changes.
            case R.id.raltivePosText: {
                viewPager.setCurrentItem(0);
                updateTabSelection(0);
                break;
            }
            case R.id.raltivePrivateText: {
                viewPager.setCurrentItem(1);
                updateTabSelection(1);
                break;
            }
            case R.id.raltiveLikes: {
                viewPager.setCurrentItem(2);
                updateTabSelection(2);
                break;
            }
            case R.id.raltiveFavorite: {
                viewPager.setCurrentItem(3);
                updateTabSelection(3);
                break;
            }
        }
    }

    /**
     * Only the tab at position gets top_tab_selected for its text and indicator background, and
     * the other three get top_tab_normal. For example, position 2 highlights Likes. A value
     * outside 0 to 3 leaves the row unchanged.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            postTabText.setTextColor(getResources().getColor(R.color.top_tab_selected));
            privateTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            likesTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            favoriteTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            postIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
            privateIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));

            likesIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));

        } else if (position == 1) {
            postTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            privateTabText.setTextColor(getResources().getColor(R.color.top_tab_selected));

            likesTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            favoriteTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            postIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            privateIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));

            likesIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
        } else if (position == 2) {
            postTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            privateTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            likesTabText.setTextColor(getResources().getColor(R.color.top_tab_selected));
            favoriteTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            postIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            privateIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));

            likesIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
        } else if (position == 3) {
            postTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            privateTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));

            likesTabText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            favoriteTabText.setTextColor(getResources().getColor(R.color.top_tab_selected));

            postIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            privateIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));

            likesIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            favoriteIndicator.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
        }
    }

    /**
     * The listener callback has an empty body here.
     */
    @Override
    public void PostActionReciver(int pos, String type, boolean success, String msg) {
    }

    /**
     * The counts are rewritten on every call. The text views come from onViewCreated, so a call
     * before the view exists throws NullPointerException. Only the first call per view stores the
     * name and the private and post counts, hides the loader and loads the avatar.
     */
    public void PassDataToUserFrag(String userImage, String otherUserName, String fullName, Integer followers, Integer following, Integer privateVideo, Integer postVideo, String shortInfo, Integer likeCount, Integer favouriteCount, Integer otherCount, Integer bookCount) {
        followerCountText.setText("" + followers);
        followingCountText.setText("" + following);
        postCountText.setText("" + postVideo);

        likeCountText.setText("" + likeCount);
        bookCountText.setText("" + bookCount);

        if (firstLoad) {
            this.otherUserName = otherUserName;
            // privateVideo and postVideo are unboxed into ints here, so a null value on the first
            // call throws NullPointerException.
            privateCount = privateVideo;
            postCount = postVideo;
            if (loaderLayout != null)
                loaderLayout.setVisibility(View.GONE);
            // firstLoad is cleared before the activity check. If the fragment is detached at this
            // point, the avatar is skipped and later calls do not try again.
            firstLoad = false;
            if (getActivity() == null)
                return;

            // Glide shows the placeholder while loading and the same image on a load error or a
            // null URL.
            Glide.with(getActivity())
                    .load(userImage)
                    .placeholder(R.drawable.img_new_as_df_amian_chinese)
                    .error(R.drawable.img_new_as_df_amian_chinese)
                    .fallback(R.drawable.img_new_as_df_amian_chinese)
                    .into(userIcon);
        }
    }

    /**
     * The identity fields are reloaded on each resume, so changes saved to preferences by other
     * screens appear on return. An empty full name shows a fixed default name, and an empty bio or
     * handle hides its view. Any exception, such as requireNonNull finding no activity, is
     * printed, and the rest of the refresh is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            userId = preferences.getString("extra_user_id", "x");
            accessToken = preferences.getString("extra_access_token", "x");
            fullName = preferences.getString("extra_full_name", "");
            userName = preferences.getString("extra_user_name", "");
            userImage = preferences.getString("extra_user_image", "");
            shortInfo = preferences.getString("extra_user_short_info", "");
            if (!fullName.equalsIgnoreCase("")) {
                userNameText.setText(fullName);
            } else {
                userNameText.setText("Snaku User");
            }

            if (!shortInfo.equalsIgnoreCase("")) {
                shortInfoText.setVisibility(View.VISIBLE);
                shortInfoText.setText(shortInfo);
            } else {
                shortInfoText.setVisibility(View.GONE);
            }

            if (!userName.equalsIgnoreCase("")) {
                uniqueNameText.setVisibility(View.VISIBLE);
                uniqueNameText.setText("" + userName);
            } else {
                uniqueNameText.setVisibility(View.GONE);
            }
            if (getActivity() == null)
                return;

            Glide.with(getActivity())
                    .load(userImage)
                    .placeholder(R.drawable.img_new_as_df_amian_chinese)
                    .error(R.drawable.img_new_as_df_amian_chinese)
                    .fallback(R.drawable.img_new_as_df_amian_chinese)
                    .into(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragments and titles lists are kept in step by addFragment, so index i in one matches
     * index i in the other. getItem and getPageTitle need a position from 0 to getCount() - 1.
     */
    final class ProfilePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ProfilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Defers to PagerAdapter, whose default reports every page as unchanged, so
         * notifyDataSetChanged does not recreate existing pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }

}
