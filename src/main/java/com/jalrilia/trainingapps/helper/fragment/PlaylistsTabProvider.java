/*
 * Singleton factory whose create() returns a new PlaylistsFragment on each call;
 * CoachingTabsFragment uses INSTANCE as its factory for the second tab.
 */
package com.jalrilia.trainingapps.helper.fragment;

import unnamed.LambdaBase;
import unnamed.PlaylistsFragment;
import unnamed.ValueFactory;

public final class PlaylistsTabProvider extends LambdaBase implements ValueFactory<PlaylistsFragment> {

    public static final PlaylistsTabProvider INSTANCE;

    @Override
    public PlaylistsFragment create() {
        return new PlaylistsFragment();
    }

    public PlaylistsTabProvider() {
        super(0);
    }

    static {
        // The class initializer creates the single shared instance.
        PlaylistsTabProvider instance = new PlaylistsTabProvider();
        INSTANCE = instance;
    }

}
