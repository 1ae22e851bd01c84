package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.trainingapps.helper.fragment.SectionTabsFragment;

/**
 * Gives the selected section tab its white icon and the other tab its grey one.
 */
public final class SectionTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final SectionTabsFragment fragment;

    public SectionTabSelectedListener(SectionTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        SectionTabsFragment.refreshTabIcons(fragment, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
