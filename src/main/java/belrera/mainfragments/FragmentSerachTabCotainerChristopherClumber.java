/*
 * Hosts a two-page ViewPager, a tag-video search page and a user search page, under two tab
 * headers, plus a button that opens the search activity. Swipes reach updateTabs through
 * onPageSelected and header taps reach it through onClick. updateTabs shows one tab's indicator
 * and gives its label the selected colour and larger text. Both page fragments are kept in fields,
 * so a rebuilt view reuses the same instances instead of creating new ones.
 */
package belrera.mainfragments;

import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import apputil.AppconstantFtg;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivitiSearchDataDylanChimpanzee;

import overridclass.ViewPagerAdapter;

public class FragmentSerachTabCotainerChristopherClumber extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;

    private ViewPagerAdapter adapter;

    private FragmentAppSearchViewTagsAnthonyChinstrap tagVideoFragment;

    private FragmentAppSearchViewUsersIsaacChipmunk usersFragment;

    private ImageView imgDilog;
    private RelativeLayout relativeFollowing, relativeInterested;

    private View followingIndicator, interestedIndicator;
    private TextView textFollowing, textInterested;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_asdsad_ameson_cichlid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgDilog = view.findViewById(R.id.imfDilog);
        viewPager = view.findViewById(R.id.viewpager);

        followingIndicator = view.findViewById(R.id.viewFollowing);
        interestedIndicator = view.findViewById(R.id.viewInterested);

        textFollowing = view.findViewById(R.id.txtFollowing);
        textInterested = view.findViewById(R.id.txtInterested);

        relativeFollowing = view.findViewById(R.id.realtiveFollowing);
        relativeInterested = view.findViewById(R.id.realtiveInterested);


        // Resets the shared static sub-page index to 0, matching page 0 being selected below.
        AppconstantFtg.INT_SUB_FRAG_POS = 0;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab position changed
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Built on the child fragment manager, so both pages are managed inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), 0);

        if (tagVideoFragment == null) {
            tagVideoFragment = new FragmentAppSearchViewTagsAnthonyChinstrap();
            Bundle bundle = new Bundle();
            tagVideoFragment.setArguments(bundle);
        }

        if (usersFragment == null) {
            usersFragment = new FragmentAppSearchViewUsersIsaacChipmunk();
            Bundle bundle = new Bundle();
            usersFragment.setArguments(bundle);
        }

        // The order sets the page positions: tags at 0 and users at 1. updateTabs and onClick rely
        // on this order.
        adapter.addFragment(tagVideoFragment, "tag");
        adapter.addFragment(usersFragment, "user");

        // With only two pages, a limit of 2 keeps both page fragments alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        this.viewPager.setCurrentItem(0, true);
        this.viewPager.setOffscreenPageLimit(2);

        relativeFollowing.setOnClickListener(this);
        relativeInterested.setOnClickListener(this);

        imgDilog.setOnClickListener(this);

    }

    /**
     * Position 0 styles the first header as selected and position 1 the second; any other position
     * leaves both headers as they are.
     */
    private void updateTabs(int position) {

        if (position == 0) {
            followingIndicator.setVisibility(View.VISIBLE);
            interestedIndicator.setVisibility(View.GONE);
            textFollowing.setTextColor(getResources().getColor(R.color.top_vieo_selected));
            textInterested.setTextColor(getResources().getColor(R.color.top_vieo_normal));
            textFollowing.setTextSize(16);
            textInterested.setTextSize(14);
        } else if (position == 1) {
            followingIndicator.setVisibility(View.GONE);
            interestedIndicator.setVisibility(View.VISIBLE);
            textFollowing.setTextColor(getResources().getColor(R.color.top_vieo_normal));
            textInterested.setTextColor(getResources().getColor(R.color.top_vieo_selected));
            textFollowing.setTextSize(14);
            textInterested.setTextSize(16);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imfDilog:

                startActivity(new Intent(getActivity(), ActivitiSearchDataDylanChimpanzee.class));
                break;

            case R.id.realtiveFollowing:
                // The direct updateTabs call also covers a tap on the tab that is already
                // selected, where the ViewPager sends no page-selected event.
                viewPager.setCurrentItem(0);
                updateTabs(0);
                break;

            case R.id.realtiveInterested:
                viewPager.setCurrentItem(1);
                updateTabs(1);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
