/*
 * Hosts the home feed as a two-page pager with a tab strip. onCreateView inflates the layout once,
 * keeps it in rootView, registers a tab listener that scrolls feedRecyclerView back to the top,
 * then attaches HomePagerAdapter and binds the tab strip to the pager. The adapter creates a
 * FeedFragment for each position and passes "is_personal" true only for page 1, and tabTitles
 * supplies the tab labels by index. Each time the fragment resumes inside a
 * BottomNavigationActivity, it hides that activity's toolbar actions.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;

import unnamed.FeedFragment;
import unnamed.SnapSmoothScroller;
import unnamed.t15;
import unnamed.vg;

public final class HomeFragment extends Fragment {
    public View rootView;
    /**
     * Tab labels indexed by page: 0 is the following feed and 1 is the personal feed; the list
     * must stay in step with the fixed count of 2 returned by c.
     */
    public static final Integer[] tabTitles = {Integer.valueOf(R.string.feed_following), Integer.valueOf(R.string.feed_you)};

    public final class HomePagerAdapter extends vg {
        @Override
        public int c() {
            // Fixed at two pages, which matches the length of tabTitles, so every index passed to
            // d and k is 0 or 1.
            return 2;
        }

        @Override
        public CharSequence d(int i) {
            // Any index other than 0 or 1 would throw ArrayIndexOutOfBoundsException.
            return HomeFragment.this.getResources().getString(tabTitles[i].intValue());
        }

        @Override
        public Fragment k(int i) {
            // Page 1 gets "is_personal" true and page 0 gets false, for example k(0) builds the
            // following feed.
            boolean z = true;
            if (i != 1) {
                z = false;
            }
            // A new FeedFragment is created on every call, with its "is_personal" argument set
            // through a fresh Bundle.
            Fragment feedFragment = new FeedFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_personal", z);
            feedFragment.setArguments(bundle);
            return feedFragment;
        }

        public HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        View view = this.rootView;
        // Returning the cached view skips adding another tab listener and another adapter.
        if (view != null) {
            return view;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        View view2 = this.rootView;
        if (view2 != null) {
            TabLayout tabLayout = (TabLayout) view2.findViewById(R.id.homeTabLayout);
            if (tabLayout != null) {
                // Only a does any work, scrolling the feed back to its first item; b and c are
                // left empty.
                TabLayout.d tabListener = new TabLayout.d() {
                    @Override
                    public void a(TabLayout.Tab tab) {
                        View homeView = HomeFragment.this.rootView;
                        if (homeView != null) {
                            // The lookup runs over the whole home view, including the pages the
                            // pager holds, and each step is null-checked, so a tab event that
                            // comes before the feed exists does nothing.
                            RecyclerView feedRecyclerView = (RecyclerView) homeView.findViewById(R.id.feedRecyclerView);
                            if (feedRecyclerView != null) {
                                // Smoothly scroll the feed back to its first item
                                RecyclerView.SmoothScroller smoothScroller = new SnapSmoothScroller(feedRecyclerView, -1, feedRecyclerView.getContext());
                                smoothScroller.setTargetPosition(0);
                                RecyclerView.LayoutManager layoutManager = feedRecyclerView.getLayoutManager();
                                // Without a layout manager the list cannot scroll, so the smooth
                                // scroller is dropped.
                                if (layoutManager != null) {
                                    layoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                        }
                    }

                    @Override
                    public void b(TabLayout.Tab tab) {}

                    @Override
                    public void c(TabLayout.Tab tab) {}
                };
                if (!tabLayout.I.contains(tabListener)) {
                    tabLayout.I.add(tabListener);
                }
            }
        }
        ViewPager viewPager = (ViewPager) this.rootView.findViewById(R.id.viewPager);
        // A limit of 2 keeps both feed pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        ((TabLayout) this.rootView.findViewById(R.id.homeTabLayout)).setupWithViewPager((ViewPager) this.rootView.findViewById(R.id.viewPager));
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        FragmentActivity activity = getActivity();
        // The instanceof test also fails when activity is null, so the cast runs only inside
        // BottomNavigationActivity.
        if (activity != null && (activity instanceof BottomNavigationActivity)) {
            ((BottomNavigationActivity) activity).hideToolbarActions();
        }
        super.onResume();
    }

    public HomeFragment() {
    }
}
