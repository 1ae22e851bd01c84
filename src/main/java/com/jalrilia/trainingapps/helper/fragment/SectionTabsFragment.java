/*
 * Hosts a two-page ViewPager with a TabLayout, building pages from tabFactories (videos first,
 * playlists second) and titling them from titleResIds. onViewCreated creates a SectionPagerAdapter
 * on the child fragment manager, links the tab bar to the pager, registers a
 * SectionTabSelectedListener and paints the initial icons through updateTabIcons. The adapter
 * records the visible page in currentFragment. That page receives forwarded activity results, and
 * the playlists page is loaded the first time it becomes primary. The root view is kept across
 * view rebuilds, so onViewCreated wires up the same widgets again each time.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import androidx.fragment.app.FragmentPagerAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PlaylistSearchRequest;
import unnamed.PlaylistsFragment;
import unnamed.SectionTabSelectedListener;

/**
 * Section tabs fragment (shows Videos & Playlists Tabs)
 */
public final class SectionTabsFragment extends Fragment {
    public View rootView;
    /**
     * Lazy map from view id to view, used to find the pager; emptied in onDestroyView so the next
     * lookup searches again.
     */
    public HashMap viewCache;

    /**
     * Parallel to tabFactories, so index i holds the title of page i. getCount uses tabFactories'
     * length, so both arrays must stay the same length or getPageTitle reads past this one.
     */
    public static final Integer[] titleResIds = {Integer.valueOf(R.string.user_videos), Integer.valueOf(R.string.user_playlists)};
    /**
     * Each entry builds a new page fragment when invoked; the array length is also the page count
     * and the offscreen limit.
     */
    public static final Function0<?>[] tabFactories = {VideosTabFactory.instance, PlaylistsTabFactory.instance};

    /**
     * Created in onViewCreated; onActivityResult throws if a matching result arrives before that.
     */
    public SectionTabsFragment.SectionPagerAdapter pagerAdapter;

    /**
     * Tab listener registered by the latest onViewCreated, kept so the next call can remove it.
     */
    private SectionTabSelectedListener addedTabListener;

    /**
     * Static entry point that forwards a tab position to updateTabIcons.
     */
    public static final void refreshTabIcons(SectionTabsFragment fragment, int i) {
        fragment.updateTabIcons(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the exact pair 665 and 666 is forwarded, and only to the page last made primary;
        // with no current page the result is dropped.
        if (665 == requestCode && 666 == resultCode) {
            SectionTabsFragment.SectionPagerAdapter sectionPagerAdapter = this.pagerAdapter;
            if (sectionPagerAdapter != null) {
                Fragment fragment = sectionPagerAdapter.currentFragment;
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = this.rootView;
        // Return the kept view so the pager and tabs survive view rebuilds; onViewCreated still
        // runs again and sets them up anew.
        if (view != null) {
            return view;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_section_tabs, viewGroup, false);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops the cached view references; the map itself stays and is refilled on the
        // next lookup.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // A new adapter each time the view is created. FragmentPagerAdapter finds page fragments
        // already held by the child fragment manager and reuses them instead of calling getItem
        // again.
        this.pagerAdapter = new SectionTabsFragment.SectionPagerAdapter(childFragmentManager);
        View view2 = this.rootView;
        if (view2 != null) {
            ViewPager viewPager = (ViewPager) view2.findViewById(R.id.sectionViewPager);
            // The limit equals the page count (2), so neither page's view is torn down when
            // switching tabs.
            viewPager.setOffscreenPageLimit(tabFactories.length);
            SectionTabsFragment.SectionPagerAdapter sectionPagerAdapter = this.pagerAdapter;
            if (sectionPagerAdapter != null) {
                viewPager.setAdapter(sectionPagerAdapter);
                View view3 = this.rootView;
                if (view3 != null) {
                    TabLayout tabLayout = (TabLayout) view3.findViewById(R.id.sectionTabLayout);
                    int i = R.id.sectionViewPager;
                    if (this.viewCache == null) {
                        this.viewCache = new HashMap();
                    }
                    // Cached lookup of the pager id: a miss searches getView() and stores the
                    // result, while a null getView() leaves the cache unchanged.
                    View view4 = (View) this.viewCache.get(Integer.valueOf(i));
                    if (view4 == null) {
                        View view5 = getView();
                        if (view5 == null) {
                            view4 = null;
                        } else {
                            view4 = view5.findViewById(i);
                            this.viewCache.put(Integer.valueOf(i), view4);
                        }
                    }
                    // Linking the tab bar to the pager creates one tab per page, titled by
                    // getPageTitle.
                    tabLayout.setupWithViewPager((ViewPager) view4);
                    View view6 = this.rootView;
                    if (view6 != null) {
                        TabLayout tabLayout2 = (TabLayout) view6.findViewById(R.id.sectionTabLayout);
                        if (this.addedTabListener != null) {
                            tabLayout2.removeOnTabSelectedListener(this.addedTabListener);
                        }
                        SectionTabSelectedListener tabSelectedListener = new SectionTabSelectedListener(this);
                        this.addedTabListener = tabSelectedListener;
                        // The root view and its tab bar are reused, so the listener added for the
                        // previous view is removed above and only this one stays registered.
                        tabLayout2.addOnTabSelectedListener(tabSelectedListener);
                        // Initial icons match page 0: videos white, playlists grey.
                        updateTabIcons(0);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Position 0 paints videos white and playlists grey, and position 1 the reverse; any other
     * position changes nothing. A missing rootView or tab takes a throw path.
     */
    public final void updateTabIcons(int i) {
        if (i != 0) {
            if (i == 1) {
                View view = this.rootView;
                if (view != null) {
                    TabLayout.Tab videosTab = ((TabLayout) view.findViewById(R.id.sectionTabLayout)).getTabAt(0);
                    if (videosTab != null) {
                        videosTab.setIcon(R.drawable.ic_video_grey);
                        View view2 = this.rootView;
                        if (view2 != null) {
                            TabLayout.Tab playlistsTab = ((TabLayout) view2.findViewById(R.id.sectionTabLayout)).getTabAt(1);
                            if (playlistsTab != null) {
                                playlistsTab.setIcon(R.drawable.ic_playlist_white);
                                return;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            return;
        }
        View view3 = this.rootView;
        if (view3 != null) {
            TabLayout.Tab videosTab = ((TabLayout) view3.findViewById(R.id.sectionTabLayout)).getTabAt(0);
            if (videosTab != null) {
                videosTab.setIcon(R.drawable.ic_video_white);
                View view4 = this.rootView;
                if (view4 != null) {
                    TabLayout.Tab playlistsTab = ((TabLayout) view4.findViewById(R.id.sectionTabLayout)).getTabAt(1);
                    if (playlistsTab != null) {
                        playlistsTab.setIcon(R.drawable.ic_playlist_grey);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Inner class so getPageTitle can read the enclosing fragment's resources.
     */
    public final class SectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page last passed to setPrimaryItem; read by onActivityResult.
         */
        public Fragment currentFragment;

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkNotNullParameter(fm, "fm");
        }

        @Override
        public int getCount() {
            return SectionTabsFragment.tabFactories.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the user_videos string and position 1 user_playlists.
            return SectionTabsFragment.this.getResources().getString(SectionTabsFragment.titleResIds[position].intValue());
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(object, "object");
            // ViewPager calls setPrimaryItem repeatedly; the field changes only when a different
            // page object arrives.
            if (!Intrinsics.areEqual(this.currentFragment, object)) {
                this.currentFragment = (Fragment) object;
            }
            if (position == 1) {
                Fragment fragment = this.currentFragment;
                // Anything other than a PlaylistsFragment at position 1 is treated as null and
                // skipped.
                if (!(fragment instanceof PlaylistsFragment)) {
                    fragment = null;
                }
                PlaylistsFragment playlistsFragment = (PlaylistsFragment) fragment;
                if (playlistsFragment != null && playlistsFragment.needsLoading) {
                    // The flag is cleared before requesting, so later setPrimaryItem calls on the
                    // same page do not reload. For example, the first swipe to playlists loads,
                    // and swiping back and forth afterwards does not.
                    playlistsFragment.needsLoading = false;
                    // The recommended search reports to the fragment's recommendedListener, then
                    // loadPlaylists starts the fragment's own load.
                    PlaylistSearchRequest playlistSearchRequest = new PlaylistSearchRequest(PlaylistSearchRequest.Type.PLAYLISTS_RECOMMENDED, playlistsFragment.recommendedListener);
                    playlistSearchRequest.prepare();
                    playlistSearchRequest.addParams();
                    playlistSearchRequest.execute();
                    playlistsFragment.loadPlaylists();
                }
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page from the factory at that index.
            return (Fragment) SectionTabsFragment.tabFactories[position].invoke();
        }
    }
}
