/*
 * Shows music categories as a horizontal tab strip above a ViewPager that has one music-list
 * fragment per category, all filled from one network request. onCreate reads the saved user id and
 * token, then wires the strip and the pager. A tap on a tab or a swipe marks that category
 * selected, updates catId and scrolls the strip. It then calls loadMusic. loadMusic either shows
 * the no-internet panel or shows the loader and calls getMusicResult, whose callback fills
 * itemList and musicList and builds the pages, or shows an error panel that retries when tapped.
 * The strip and the pager share itemList by index, so page i belongs to category i.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import adapter.mainclass.AdapterTabForMusicSelectionXavierClumber;

import adclass.CustomAds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentMusicListGraysonChow;

import galneno.pojolocals.DataMusicList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.jalvomex.videoforsnack.master.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMusicSelectionScreenThomasCichlid extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView listMusicCat;
    private AdapterTabForMusicSelectionXavierClumber adapterMusicCatList;
    /**
     * Categories shown in the strip; index i matches pager page i, and each item's isSelected flag
     * (1 or 0) marks the highlighted tab.
     */
    private final ArrayList<DataMusicList.MusicCatList> itemList = new ArrayList<>();
    /**
     * Music entries from the response, handed whole to the page whose category id is 0.
     */
    private final ArrayList<DataMusicList.MusicDataList> musicList = new ArrayList<>();

    //Android UI
    private ViewPager viewPager;
    private MusicPagerAdapter adapter;
    private SharedPreferences shared;

    /**
     * The latest request, kept so onDestroy can cancel it.
     */
    private Call<DataMusicList> musicCall;
    private View rlLoader;

    private View relative_error;
    private ImageView imgErrorImage;
    private TextView txtHeadetText;
    private TextView txthint;
    private ImageView imgBack;
    private TextView txtHeader;

    /**
     * Index of the last selected category, compared with the new one to pick which way the strip
     * scrolls.
     */
    private int lastPosition = 0;
    private FragmentMusicListGraysonChow fragment = null;
    /**
     * Final 0: the first page index, and also the last argument of the request and the first part
     * of the header parameter.
     */
    private final int defaultPosition = 0;
    /**
     * Category sent with the request; starts at 0 and follows the selected tab, so a retry after
     * an error sends the category last selected.
     */
    private int catId = 0;
    private String userId = "";
    private String access_token = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_music_selection_screen_entley);

        //Initialize variables
        shared = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        // A missing id or token falls back to "x", so the header string and the request are still
        // built from non-null text.
        userId = shared.getString("extra_user_id", "x");
        access_token = shared.getString("extra_access_token", "x");

        listMusicCat = findViewById(R.id.recycleviewPostType);
        viewPager = findViewById(R.id.viewpager);
        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);

        rlLoader = findViewById(R.id.relative_loader);
        relative_error = findViewById(R.id.relative_error);
        imgErrorImage = findViewById(R.id.imgErrorImage);
        txtHeadetText = findViewById(R.id.txtHeadetText);
        txthint = findViewById(R.id.txtTapToRetry);

        txtHeader.setText("Select Music");
        CustomAds.showBannerAd(ActivityMusicSelectionScreenThomasCichlid.this, getWindow().getDecorView().getRootView());

        // The layout is horizontal and not reversed whatever arguments are passed.
        SafeLayoutManager llm = new SafeLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Zero change duration lets notifyDataSetChanged redraw the selected tab at once, without
        // a cross-fade.
        listMusicCat.getItemAnimator().setChangeDuration(0);
        listMusicCat.setHasFixedSize(true);
        listMusicCat.setLayoutManager(llm);
        adapterMusicCatList = new AdapterTabForMusicSelectionXavierClumber(ActivityMusicSelectionScreenThomasCichlid.this, itemList);
        listMusicCat.setAdapter(adapterMusicCatList);
        adapterMusicCatList.setOnItemClickListener(new AdapterTabForMusicSelectionXavierClumber.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // A position of -1 is ignored, so no category is selected.
                if (position != -1) {
                    DataMusicList.MusicCatList category = itemList.get(position);

                    //SetData
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getMusicCatId().equals(category.getMusicCatId())) {
                            itemList.get(i).setIsSelected(1);
                        } else {
                            itemList.get(i).setIsSelected(0);
                        }
                    }
                    adapterMusicCatList.notifyDataSetChanged();
                    catId = category.getMusicCatId();
                    // Moving the pager also fires onPageSelected, which repeats this selection and
                    // scroll for the same position and sets lastPosition, so the direction is
                    // taken from the position before the move.
                    final int previousPosition = lastPosition;
                    viewPager.setCurrentItem(position);
                    try {
                        // Worked case: with a previous position of 2, tapping 4 scrolls the strip
                        // to 5 so the next tab comes into view. Tapping 2 from 4 scrolls to 1.
                        // Tapping 1 scrolls nothing, and tapping 0 scrolls back to the start.
                        if (position > 1) {
                            if (position > previousPosition) {
                                if (itemList.size() > position) {
                                    listMusicCat.smoothScrollToPosition(position + 1);
                                }
                            } else {
                                listMusicCat.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == defaultPosition) {
                            listMusicCat.smoothScrollToPosition(0);
                        }
                        lastPosition = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Swipes take the same path as tab taps, so the strip follows the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DataMusicList.MusicCatList category = itemList.get(position);

                //SetData
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getMusicCatId().equals(category.getMusicCatId())) {
                        itemList.get(i).setIsSelected(1);
                    } else {
                        itemList.get(i).setIsSelected(0);
                    }
                }
                adapterMusicCatList.notifyDataSetChanged();
                catId = category.getMusicCatId();

                try {
                    if (position > 1) {
                        // lastPosition still holds the old index here, because it is set only
                        // after the scroll.
                        if (position > lastPosition) {
                            if (itemList.size() > position) {
                                listMusicCat.smoothScrollToPosition(position + 1);
                            }
                        } else {
                            listMusicCat.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == defaultPosition) {
                        listMusicCat.smoothScrollToPosition(0);
                    }
                    lastPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The request starts once per onCreate; later loads come only from tapping the error
        // panel.
        loadMusic();
        imgBack.setOnClickListener(this);
        relative_error.setOnClickListener(this);
    }

    private void loadMusic() {
        if (Utils.isNetworkAvailable(this)) {
            hideError();
            rlLoader.setVisibility(View.VISIBLE);
            getMusicResult();
        } else {
            showError(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; any other view does nothing.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relative_error:
                loadMusic();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finish so it does not stay over the next screen.
        Utils.hideKeyboard(ActivityMusicSelectionScreenThomasCichlid.this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exit animation pair, the reverse of the one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onDestroy() {
        // A pending music request is cancelled so its answer does not reach a closed screen.
        if (musicCall != null)
            musicCall.cancel();
        super.onDestroy();
    }

    /**
     * Codes: 1 means no internet, 2 a failed request or failed handling, and 3 no data. Any other
     * value keeps the previous text and image but still shows the panel.
     */
    private void showError(int errorStatus) {
        txthint.setText("Retry");
        if (errorStatus == 1) {
            txtHeadetText.setText("No Internet Connection");
            imgErrorImage.setImageResource(R.drawable.img_app_no_internet_conncted_for_likes_raxton_chinook);
        } else if (errorStatus == 2) {
            txtHeadetText.setText("Something went wrong !");
            imgErrorImage.setImageResource(R.drawable.img_app_something_went_chipmunk);
        } else if (errorStatus == 3) {
            txtHeadetText.setText("No data Found !");
            imgErrorImage.setImageResource(R.drawable.img_app_no_data_found_large_uis_chinese);
        }
        relative_error.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        relative_error.setVisibility(View.GONE);
    }

    private void getMusicResult() {
        // The parameter joins 0, the token, catId and the user id as text; for token "t", catId 5
        // and user id "u" it is "0t5u". Utils.findheader turns it into the header value sent along
        // with the same four values.
        String param = String.valueOf(defaultPosition) + access_token + catId + userId;
        String header = Utils.findheader(param);
        AppApis apiService = APIclientData.getClient().create(AppApis.class);
        musicCall = apiService.getMusicList(header, userId, access_token, catId, defaultPosition);
        musicCall.enqueue(new Callback<DataMusicList>() {
            @Override
            public void onResponse(@NonNull Call<DataMusicList> call, @NonNull Response<DataMusicList> response) {
                try {
                    // The loader is hidden and both lists are cleared before any check, so each
                    // response replaces earlier data even when it ends in an error.
                    rlLoader.setVisibility(View.GONE);
                    itemList.clear();
                    musicList.clear();
                    if (response.isSuccessful()) {
                        // A null body throws here and lands in the catch, which shows error 2.
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getMusicDataList().size() > 0) {
                                musicList.addAll(response.body().getMusicDataList());
                            }

                            if (response.body().getMusicCatList().size() > 0) {
                                itemList.addAll(response.body().getMusicCatList());
                                adapterMusicCatList.notifyDataSetChanged();
                                // One music page per category
                                adapter = new MusicPagerAdapter(getSupportFragmentManager());
                                for (int i = 0; i < itemList.size(); i++) {
                                    fragment = new FragmentMusicListGraysonChow();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cat_id", itemList.get(i).getMusicCatId());
                                    bundle.putString("cat_name", itemList.get(i).getTitle());
                                    // Only the category with id 0 receives musicList under
                                    // "arr_data"; other pages get just their id and name.
                                    if (itemList.get(i).getMusicCatId() == 0) {
                                        bundle.putParcelableArrayList("arr_data", musicList);
                                    }
                                    fragment.setArguments(bundle);
                                    // Titles are "data_0", "data_1" and so on, not the category
                                    // names.
                                    String fragmentName = "data_" + i;
                                    adapter.fragments.add(fragment);
                                    adapter.titles.add(fragmentName);
                                }
                                viewPager.setCurrentItem(0);
                                // A limit equal to the page count keeps every page's fragment
                                // alive once created.
                                viewPager.setOffscreenPageLimit(itemList.size());
                                // A new adapter is set on each successful load, replacing pages
                                // from an earlier load.
                                viewPager.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            // A message code of 0 is shown as no data. For code 99 the lists stay
                            // cleared and nothing is shown.
                            showError(3);
                        } else if (response.body().getMsgcode() == 99) {
                            // nothing
                        } else if (response.body().getMsgcode() == 100) {
                            // Code 100: the server message is shown, all saved preferences,
                            // including the user id and token, are erased, and the splash screen
                            // opens as a fresh task with the old back stack cleared.
                            Utils.showToastShort(response.body().getMessage(), ActivityMusicSelectionScreenThomasCichlid.this);
                            shared.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(ActivityMusicSelectionScreenThomasCichlid.this, SplashScreenActivityCameronCow.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // A non-success HTTP status shows error 2.
                        showError(2);
                    }
                } catch (Exception e) {
                    showError(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataMusicList> call, @NonNull Throwable t) {
                // A call cancelled in onDestroy also ends here and is skipped, so no panel is
                // touched on a closed screen.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showError(2);
                    if (rlLoader != null) {
                        rlLoader.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * fragments and titles are filled in step, so page i is fragments.get(i) titled titles.get(i).
     * The count comes from fragments, so titles must hold at least as many entries.
     */
    class MusicPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        MusicPagerAdapter(FragmentManager fm) {
            super(fm);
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The base behaviour reports every page as unchanged, so notifyDataSetChanged does not
            // recreate pages already built.
            return super.getItemPosition(object);
        }
    }

    /**
     * Swallows IndexOutOfBoundsException during layout. itemList is cleared in onResponse before
     * the adapter is notified, so a layout pass can meet positions the adapter no longer has.
     */
    class SafeLayoutManager extends LinearLayoutManager {

        SafeLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
