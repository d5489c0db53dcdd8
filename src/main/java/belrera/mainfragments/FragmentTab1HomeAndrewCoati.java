/*
 * Shows a two-page pager of video grid child fragments under a two-tab header. Swipes and tab taps
 * both end in updateTabSelection, which restyles the header. The selected page index is copied
 * into the static AppconstantFtg.INT_SUB_FRAG_POS, and passCallBackForFirst reads it to decide
 * whether to jump back to page 0. Page 0 holds the "following" fragment and page 1 the "Latest"
 * one, and the pager opens on page 1.
 */
package belrera.mainfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import apputil.AppconstantFtg;

import com.jalvomex.videoforsnack.master.R;

import java.util.Objects;

import overridclass.ViewPagerAdapter;

public class FragmentTab1HomeAndrewCoati extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    private RelativeLayout followingTab, interestedTab;
    private TextView followingText, interestedText;

    private View followingIndicator, interestedIndicator;

    /**
     * Both child fragments stay on this instance and are created only while null, so a rebuilt
     * view reuses them with the arguments they first got.
     */
    private FragmentAppMainVideoStaggedViewLukeChinese followingFragment;
    private FragmentAppMainVideoStaggedViewLukeChinese latestFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_main_dash_top_tab_take_education_latest_entley, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewpager);

        followingIndicator = view.findViewById(R.id.viewFollowing);
        interestedIndicator = view.findViewById(R.id.viewInterested);

        followingText = view.findViewById(R.id.txtFollowing);
        interestedText = view.findViewById(R.id.txtInterested);

        followingTab = view.findViewById(R.id.realtiveFollowing);
        interestedTab = view.findViewById(R.id.realtiveInterested);

        // The index is reset here. The pager starts on item 0, so the later move to item 1 fires
        // onPageSelected(1), which sets the index to 1 and styles the header to match.
        AppconstantFtg.INT_SUB_FRAG_POS = 0;

        // The listener is added before the adapter and the initial setCurrentItem, so that first
        // page change is observed too.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppconstantFtg.INT_SUB_FRAG_POS = position;
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adapter = new ViewPagerAdapter(getChildFragmentManager(), 0);

        if (followingFragment == null) {
            followingFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            // The two fragments differ only in these arguments: is_dashboard 0 here against 1 for
            // latest, frag_pos 1 against 0, and each has its own cat_id.
            bundle.putInt("is_dashboard", 0);
            bundle.putInt("cat_id", 355353535);
            bundle.putString("other_user_id", "");
            bundle.putInt("frag_pos", 1);
            followingFragment.setArguments(bundle);
        }

        if (latestFragment == null) {
            latestFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            bundle.putInt("is_dashboard", 1);
            bundle.putInt("frag_pos", 0);
            bundle.putInt("cat_id", 3565372);
            bundle.putString("other_user_id", "");
            latestFragment.setArguments(bundle);
        }

        // The add order fixes the page indices. "following" is 0 and "Latest" is 1, the same
        // indices updateTabSelection and onClick use.
        adapter.addFragment(followingFragment, "following");
        adapter.addFragment(latestFragment, "Latest");

        // With only two pages, a limit of 2 keeps both pages alive whichever one is showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        this.viewPager.setCurrentItem(1, true);
        this.viewPager.setOffscreenPageLimit(2);

        followingTab.setOnClickListener(this);
        interestedTab.setOnClickListener(this);
    }

    /**
     * The selected tab gets the selected colour, size 16 text and a visible indicator. The other
     * tab gets the normal colour, size 14 and a hidden indicator. A position other than 0 or 1
     * leaves the header as it is.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            followingIndicator.setVisibility(View.VISIBLE);
            interestedIndicator.setVisibility(View.GONE);

            followingText.setTextColor(getResources().getColor(R.color.top_vieo_selected));
            interestedText.setTextColor(getResources().getColor(R.color.top_vieo_normal));

            followingText.setTextSize(16);
            interestedText.setTextSize(14);
        } else if (position == 1) {
            followingIndicator.setVisibility(View.GONE);
            interestedIndicator.setVisibility(View.VISIBLE);

            followingText.setTextColor(getResources().getColor(R.color.top_vieo_normal));
            interestedText.setTextColor(getResources().getColor(R.color.top_vieo_selected));

            followingText.setTextSize(14);
            interestedText.setTextSize(16);
        }
    }

    @Override
    public void onClick(View view) {
        // The header is restyled directly because onPageSelected fires only when the page actually
        // changes. Tapping the tab that is already current still restyles, but leaves
        // INT_SUB_FRAG_POS unchanged.
        switch (view.getId()) {
            case R.id.realtiveFollowing: {
                viewPager.setCurrentItem(0);
                updateTabSelection(0);
                break;
            }
            case R.id.realtiveInterested: {
                viewPager.setCurrentItem(1);
                updateTabSelection(1);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The pause is passed straight on to whichever child fragments exist.
        if (latestFragment != null)
            latestFragment.onPause();
        if (followingFragment != null)
            followingFragment.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This does nothing until onViewCreated has set viewPager, or while the activity is finishing.
     * requireNonNull throws if the fragment has no activity. For example, if the index is 1, the
     * pager moves to page 0.
     */
    public void passCallBackForFirst() {
        if (viewPager != null && !Objects.requireNonNull(getActivity()).isFinishing()) {
            if (AppconstantFtg.INT_SUB_FRAG_POS != 0)
                viewPager.setCurrentItem(0);
        }
    }
}
