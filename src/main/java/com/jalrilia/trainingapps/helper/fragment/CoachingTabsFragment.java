/*
 * Hosts a two-page pager, videos then playlists, with a TabLayout whose icons show the selected
 * tab in white and the other in grey. tabTitles and tabFactories are parallel arrays indexed by
 * page position, and the inner adapter reads both. The root view is inflated only once and
 * returned again on later onCreateView calls. onViewCreated attaches the adapter through the child
 * fragment manager, links the tab bar to the pager, adds the selection listener once and sets the
 * icons for tab 0. CoachingTabSelectionListener receives this fragment, and applyTabIcons is a
 * static route to updateTabIcons.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import app.analytics.LogDispatcher;
import unnamed.CoachingTabSelectionListener;
import unnamed.NullChecks;
import unnamed.PagerAdapterBase;
import unnamed.PlaylistsFragment;
import unnamed.ValueFactory;

public final class CoachingTabsFragment extends Fragment {

    /**
     * Title resource per page; its order and length must match tabFactories, since getPageTitle
     * indexes this array with positions counted from tabFactories.
     */
    public static final Integer[] tabTitles = new Integer[]{R.string.user_videos, R.string.user_playlists};
    public static final ValueFactory<Fragment>[] tabFactories = new ValueFactory[]{VideosTabProvider.INSTANCE, PlaylistsTabProvider.INSTANCE};

    public View rootView;
    /**
     * Maps a view id to the view found for it; cleared in onDestroyView so a new view hierarchy is
     * searched again.
     */
    public HashMap viewCache;
    private CoachingTabSelectionListener addedTabListener;

    /**
     * Static forwarder that lets callers holding only a fragment reference update its tab icons.
     */
    public static final void applyTabIcons(CoachingTabsFragment fragment, int tabIndex) {
        fragment.updateTabIcons(tabIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NullChecks.checkParameterNotNull(inflater, "inflater");
        // Inflates on the first call only; later calls return the same view, so its tab bar and
        // pager survive view recreation.
        return this.rootView != null ? this.rootView : (this.rootView = inflater.inflate(R.layout.fragment_coaching_tabs, container, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Coaching tabs fragment");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NullChecks.checkParameterNotNull(view, "view");
        ViewPager viewPager = (ViewPager) this.rootView.findViewById(R.id.coachingViewPager);
        // A limit equal to the page count (2) keeps both pages alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(tabFactories.length);
        // Pages are nested fragments, so the adapter uses the child manager rather than the
        // activity's.
        FragmentManager childFragmentManager = getChildFragmentManager();
        NullChecks.checkExpressionNotNull(childFragmentManager, "childFragmentManager");
        viewPager.setAdapter(new CoachingTabsFragment.CoachingPagerAdapter(childFragmentManager));
        TabLayout tabLayout = (TabLayout) this.rootView.findViewById(R.id.coachingTabLayout);
        // Looks the pager up through the fragment's view cache
        int coachingViewPager = R.id.coachingViewPager;
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // getView() returns the view that onCreateView returned, so this lookup finds the same
        // pager that received the adapter above.
        View cachedView = (View) this.viewCache.get(coachingViewPager);
        if (cachedView == null) {
            View fragmentView = getView();
            if (fragmentView != null) {
                cachedView = fragmentView.findViewById(coachingViewPager);
                this.viewCache.put(coachingViewPager, cachedView);
            }
        }
        tabLayout.setupWithViewPager((ViewPager) cachedView);
        TabLayout selectionTabLayout = (TabLayout) this.rootView.findViewById(R.id.coachingTabLayout);
        // The tab bar is reused with the cached root view, so one listener is added once
        if (this.addedTabListener == null) {
            this.addedTabListener = new CoachingTabSelectionListener(this);
            selectionTabLayout.selectedListeners.add(this.addedTabListener);
        }
        // Starts with the videos icons highlighted, matching the pager's first page.
        this.updateTabIcons(0);
    }

    /**
     * Index 0 makes the video icon white and the playlist icon grey, index 1 the reverse, and any
     * other index changes nothing. A missing tab makes NullChecks throw, so the tab bar must
     * already hold both tabs from setupWithViewPager.
     */
    public final void updateTabIcons(int tabIndex) {
        if (tabIndex != 0) {
            if (tabIndex == 1) {
                TabLayout.Tab tab = ((TabLayout) this.rootView.findViewById(R.id.coachingTabLayout)).getTabAt(0);
                if (tab == null) {
                    NullChecks.throwNullPointer();
                    throw null;
                }

                tab.setIcon(R.drawable.ic_video_grey);
                TabLayout.Tab tab2 = ((TabLayout) this.rootView.findViewById(R.id.coachingTabLayout)).getTabAt(1);
                if (tab2 == null) {
                    NullChecks.throwNullPointer();
                    throw null;
                }

                tab2.setIcon(R.drawable.ic_playlist_white);
            }
        } else {
            TabLayout.Tab tab = ((TabLayout) this.rootView.findViewById(R.id.coachingTabLayout)).getTabAt(0);
            if (tab == null) {
                NullChecks.throwNullPointer();
                throw null;
            }

            tab.setIcon(R.drawable.ic_video_white);
            TabLayout.Tab tab2 = ((TabLayout) this.rootView.findViewById(R.id.coachingTabLayout)).getTabAt(1);
            if (tab2 == null) {
                NullChecks.throwNullPointer();
                throw null;
            }
            tab2.setIcon(R.drawable.ic_playlist_grey);
        }

    }

    /**
     * Page count comes from tabFactories, titles from tabTitles resources, and pages from the
     * matching factory.
     */
    public final class CoachingPagerAdapter extends PagerAdapterBase {

        public CoachingPagerAdapter(FragmentManager fm) {
            super(fm);
            NullChecks.checkParameterNotNull(fm, "fm");
        }

        @Override
        public int getCount() {
            return tabFactories.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CoachingTabsFragment.this.getResources().getString(tabTitles[position].intValue());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            NullChecks.checkParameterNotNull(container, "container");
            NullChecks.checkParameterNotNull(object, "object");
            // When the playlists page (position 1) is destroyed with needsReload set, the flag is
            // cleared before reload() so each request reloads once; other objects at that position
            // are ignored.
            if (position == 1) {
                PlaylistsFragment playlistsFragment = !(object instanceof PlaylistsFragment) ? null : (PlaylistsFragment) object;

                if (playlistsFragment != null && playlistsFragment.needsReload) {

                    playlistsFragment.needsReload = false;
                    playlistsFragment.reload();
                }
            }

            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment through the factory for that position.
            return (Fragment) tabFactories[position].create();
        }
    }
}
