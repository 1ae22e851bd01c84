/*
 * Shows two follow lists for one user in a swipeable pager with a tab strip, and labels the tabs
 * with that user's follower and following counts. onCreateView inflates the layout once, keeps it
 * in rootView, reads "is_personal" and "user_id" from the arguments, and fills tabs with two
 * FollowsListFragment pages. onViewCreated then attaches the pager adapter over tabs, picks the
 * start page from "followers_activity_tabs", links the tab strip to the pager and sends a profile
 * request. When the profile arrives, profileListener writes the counts into tabs 0 and 1. The tabs
 * list must already hold its pages when onViewCreated sets the adapter and the offscreen limit.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.api.helper.model.UserObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.LogDispatcher;
import unnamed.FollowsListFragment;
import unnamed.ProfileCallback;
import unnamed.ProfileRequest;
import unnamed.t15;
import unnamed.vg;

public final class FollowsTabsFragment extends Fragment {
    /**
     * The pager's pages in display order: index 0 is built with true and its tab gets the follower
     * count, index 1 is built with false and its tab gets the following count.
     */
    public final List<FollowsListFragment> tabs;
    public View rootView;
    /**
     * Created on first use in onViewCreated and emptied in onDestroyView, so a view found for an
     * old view hierarchy is not reused after that hierarchy is destroyed.
     */
    public HashMap viewCache;
    /**
     * Chooses the profile request in onViewCreated: PROFILE_ME when true, PROFILE_USER with the
     * "user_id" argument when false.
     */
    public boolean isPersonal;
    /**
     * Set to 0 by the constructor, then replaced in onCreateView by the "user_id" argument (0 when
     * the key is missing) or by null when there is no arguments bundle.
     */
    public Integer userId;
    public ProfileCallback profileListener;

    /**
     * Serves the fragments already stored in tabs instead of creating pages, so each page is the
     * same object the fragment built in onCreateView.
     */
    public final class FollowsPagerAdapter extends vg {
        @Override
        public int c() {
            // Two pages once onCreateView has run, and zero before that.
            return FollowsTabsFragment.this.tabs.size();
        }

        @Override
        public Fragment k(int i) {
            return FollowsTabsFragment.this.tabs.get(i);
        }

        public FollowsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence d(int i) {
            return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        // The early return also skips the argument reading and the tabs.add calls below, so tabs
        // keeps exactly two pages however often the view is asked for again.
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_follows, viewGroup, false);
        // Stays false when there are no arguments or the "is_personal" key is absent.
        this.isPersonal = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            Bundle arguments2 = getArguments();
            if (arguments2 != null) {
                if (arguments2.containsKey("is_personal")) {
                    Bundle arguments3 = getArguments();
                    Boolean bool = null;
                    if (arguments3 != null) {
                        bool = Boolean.valueOf(arguments3.getBoolean("is_personal"));
                    }
                    if (bool != null) {
                        this.isPersonal = bool.booleanValue();
                    } else {
                        t15.j();
                        throw null;
                    }
                }
            } else {
                t15.j();
                throw null;
            }
        }
        Bundle arguments4 = getArguments();
        // getInt returns 0 for a missing key, so a bundle without "user_id" gives 0 and not null.
        this.userId = arguments4 != null ? Integer.valueOf(arguments4.getInt("user_id")) : null;
        // Both pages share the same personal flag and user id and differ only in the first
        // argument.
        this.tabs.add(new FollowsListFragment(true, this.isPersonal, this.userId));
        this.tabs.add(new FollowsListFragment(false, this.isPersonal, this.userId));
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Follows tabs fragment");
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        t15.f(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = this.rootView.findViewById(R.id.followsViewPager);
        ViewPager viewPager = (ViewPager) findViewById;
        // With the limit equal to the page count (2), neither list page is torn down while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(this.tabs.size());
        viewPager.setAdapter(new FollowsPagerAdapter(getChildFragmentManager()));
        Bundle arguments = getArguments();
        int i = 0;
        if (arguments != null) {
            if (arguments.containsKey("followers_activity_tabs")) {
                Bundle arguments2 = getArguments();
                // Defaults to the first page, for example a value of 1 opens the second tab
                // directly.
                i = arguments2 != null ? arguments2.getInt("followers_activity_tabs", 0) : 0;
            } else {
                i = 0;
            }
        }
        viewPager.setCurrentItem(i);
        TabLayout tabLayout = (TabLayout) this.rootView.findViewById(R.id.followsTabLayout);
        // Looks the view pager up in the fragment's view, caching the result by id
        int followsViewPager = R.id.followsViewPager;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // getView returns the view made by onCreateView, so this finds the same pager as above; if
        // getView is null, nothing is cached and a later lookup tries again.
        View cachedView = (View) this.viewCache.get(followsViewPager);
        if (cachedView == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                cachedView = null;
            } else {
                cachedView = fragmentView.findViewById(followsViewPager);
                this.viewCache.put(followsViewPager, cachedView);
            }
        }
        // Passing true lets the tab strip refresh its tabs when the adapter's data changes.
        tabLayout.setupWithViewPager((ViewPager) cachedView, true);
        if (this.isPersonal) {
            ProfileRequest request = new ProfileRequest(ProfileRequest.Type.PROFILE_ME, this.profileListener);
            // Both branches prepare and send the request in the same sequence: createService, then
            // createCallback, then execute.
            request.createService();
            request.createCallback();
            request.execute();
        } else {
            Bundle arguments3 = getArguments();
            // Reads "user_id" from the arguments again instead of using the userId field; a
            // missing key gives 0 here as well.
            Integer profileUserId = arguments3 != null ? Integer.valueOf(arguments3.getInt("user_id")) : null;
            int intValue = profileUserId;
            ProfileRequest request = new ProfileRequest(ProfileRequest.Type.PROFILE_USER, this.profileListener);
            request.userId = intValue;
            request.createService();
            request.createCallback();
            request.execute();
        }
    }

    public FollowsTabsFragment() {
        this.userId = 0;
        this.tabs = new ArrayList<>();
        // Built in the constructor, so it already exists when onViewCreated hands it to the
        // request.
        this.profileListener = new ProfileCallback() {
            @Override
            public void onError() {
                // On error only a log line is written, and the tabs keep the empty titles from the
                // adapter.
                Log.e("PROFILE", "onError");
            }

            @Override
            public void onProfileLoaded(UserObject userObject) {
                // The response can arrive after the fragment has been detached, and in that case
                // the tabs are not touched.
                if (FollowsTabsFragment.this.getContext() != null && FollowsTabsFragment.this.isAdded()) {
                    TabLayout.Tab followersTab = ((TabLayout) FollowsTabsFragment.this.rootView.findViewById(R.id.followsTabLayout)).getTabAt(0);
                    Resources resources = FollowsTabsFragment.this.getResources();
                    int followersCount = userObject.followersCount;
                    // getQuantityString picks the plural form that matches the count, so in
                    // English a count of 1 selects the singular entry and 1 is formatted into it.
                    followersTab.c(resources.getQuantityString(R.plurals.followersCountTab, followersCount, Integer.valueOf(followersCount)));
                    TabLayout.Tab followingsTab = ((TabLayout) FollowsTabsFragment.this.rootView.findViewById(R.id.followsTabLayout)).getTabAt(1);
                    Resources resources1 = FollowsTabsFragment.this.getResources();
                    int followingsCount = userObject.followingsCount;
                    followingsTab.c(resources1.getQuantityString(R.plurals.followingsCountTab, followingsCount, Integer.valueOf(followingsCount)));
                }
            }
        };
    }
}
