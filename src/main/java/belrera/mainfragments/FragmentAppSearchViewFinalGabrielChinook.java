/*
 * Search screen fragment that shows a search box above a tabbed result pager holding three child
 * fragments for posts, profiles and tags. Typing toggles the search icon. Tapping that icon or
 * pressing the keyboard search action checks connectivity, reveals the result area and, after a
 * short delay, hands the query to all three child fragments. The close icon clears the query and
 * hides the results, and the back icon finishes the hosting activity.
 */
package belrera.mainfragments;

import adapter.extras.ViewPagerAdapterUserDetailsJordanChipmunk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import apputil.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvomex.videoforsnack.master.R;

public class FragmentAppSearchViewFinalGabrielChinook extends Fragment implements View.OnClickListener {

    /**
     * Holds the last non-empty query stored by readSearchText. The delayed callback in
     * showSearchResults reads it when it runs, not when it is scheduled.
     */
    private String searchText = "";

    private EditText searchEdit;
    private ImageView backIcon, closeIcon, searchIcon;
    private RelativeLayout resultLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The child fragments are kept as fields so showTabbedMenu reuses existing instances when the
     * view is rebuilt, and showSearchResults can reach them.
     */
    private FragmentAppMainVideoStaggedViewLukeChinese postFragment;
    private FragmentSearchableUserListLeviClown profileFragment;
    private FragmentSearchableTagListJulianClouded tagFragment;

    private SharedPreferences prefs;

    private String userId = "", accessToken = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // Both values fall back to "x" when the key is absent from the app_pref preferences.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_view_final_awyer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultLayout = view.findViewById(R.id.raltiveSearchableResult);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        closeIcon = view.findViewById(R.id.imgClose);
        backIcon = view.findViewById(R.id.imgBack);
        searchIcon = view.findViewById(R.id.imgSearch);
        searchEdit = view.findViewById(R.id.edtSearch);

        showTabbedMenu();

        searchIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        searchEdit.addTextChangedListener(textWatcher);

        // The keyboard search action takes the same path as the search icon. Returning true
        // consumes that action, and any other action returns false for default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
                return true;
            }
            return false;
        });

    }

    private void showTabbedMenu() {

        // The delayed lambda captures this local, so it acts on the pager that existed when the
        // callback was scheduled.
        final ViewPager finalViewPager = viewPager;
        ViewPagerAdapterUserDetailsJordanChipmunk adapter = new ViewPagerAdapterUserDetailsJordanChipmunk(getChildFragmentManager());

        // Arguments are attached only when the fragment is first created. They pass zero for
        // cat_id, music_id and frag_pos and an empty other_user_id.
        if (postFragment == null) {
            postFragment = new FragmentAppMainVideoStaggedViewLukeChinese();
            Bundle bundle = new Bundle();
            bundle.putInt( "cat_id", 0);
            bundle.putInt( "music_id", 0);
            bundle.putInt( "frag_pos", 0);
            bundle.putString("other_user_id","");
            postFragment.setArguments(bundle);
        }

        if (profileFragment == null) {
            profileFragment = new FragmentSearchableUserListLeviClown();
        }

        if (tagFragment == null) {
            tagFragment = new FragmentSearchableTagListJulianClouded();
        }

        // The order of addFragment fixes the tab order: Post at index 0, Profile at 1 and Tag at
        // 2. The later setCurrentItem(0) therefore selects Post.
        adapter.addFragment(postFragment, "Post");
        adapter.addFragment(profileFragment, "Profile");
        adapter.addFragment(tagFragment, "Tag");

        // The switch to the first page runs 100 ms later, after setAdapter below has already
        // attached the adapter.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (finalViewPager != null) {
                finalViewPager.setCurrentItem(0, true);
            }
        }, 100);


        // setupWithViewPager builds the tabs from the adapter's titles, so it must follow
        // setAdapter.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Non-empty text shows the search icon and hides the close icon. Empty text only hides the
        // search icon and leaves the close icon unchanged.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                searchIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
            } else {
                searchIcon.setVisibility(View.GONE);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().finish();
                break;
            // Resets to the idle state. setText("") fires the text watcher with empty text, which
            // hides the search icon again, so it ends up hidden despite the line before.
            case R.id.imgClose:

                Utils.hideKeyboard(getActivity());

                searchIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                searchEdit.setText("");

                resultLayout.setVisibility(View.GONE);

                break;
            case R.id.imgSearch:
                startSearch();
                break;
        }
    }

    private void startSearch() {

        // With no network only a toast appears, and the query is never read.
        if (Utils.isNetworkAvailable(getActivity())) {
            readSearchText();
        } else {
            Utils.showToastShortForNoInternet(getActivity());
        }


    }

    private void readSearchText() {
        searchText = searchEdit.getText().toString();

        // An empty field does nothing. Whitespace-only text still triggers a search because it is
        // not trimmed.
        if (!searchText.equalsIgnoreCase("")) {

            showSearchResults();

        }
    }

    private void showSearchResults() {

        Utils.hideKeyboard(getActivity());

        searchIcon.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);

        resultLayout.setVisibility(View.VISIBLE);

        // After 100 ms the pager jumps to the Post tab and the same query goes to all three
        // children, whichever tab is showing.
        new Handler().postDelayed(() -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
                postFragment.PassSearchableText(searchText);
                profileFragment.PassSearchableText(searchText);
                tagFragment.PassSearchableText(searchText);
            }
        },100);

    }
}
