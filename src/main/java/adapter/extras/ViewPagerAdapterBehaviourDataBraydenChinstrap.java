package adapter.extras;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import overridclass.ViewPagerAdapter;

/**
 * A pager over added fragments where only the current page is resumed.
 */
public class ViewPagerAdapterBehaviourDataBraydenChinstrap extends ViewPagerAdapter {

    public ViewPagerAdapterBehaviourDataBraydenChinstrap(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
