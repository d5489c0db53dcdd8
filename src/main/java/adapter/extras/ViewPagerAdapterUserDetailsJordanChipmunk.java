package adapter.extras;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import overridclass.ViewPagerAdapter;

/**
 * A pager with the legacy behaviour, so its pages get setUserVisibleHint; the titles feed the
 * TabLayout.
 */
public class ViewPagerAdapterUserDetailsJordanChipmunk extends ViewPagerAdapter {

    public ViewPagerAdapterUserDetailsJordanChipmunk(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
