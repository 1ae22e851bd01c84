/*
 * A zero-argument function whose shared instance builds a fresh PlaylistsFragment on each invoke;
 * SectionTabsFragment's pager uses it for tab index 1.
 */
package com.jalrilia.trainingapps.helper.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.PlaylistsFragment;

public final class PlaylistsTabFactory extends Lambda<PlaylistsFragment> implements Function0<PlaylistsFragment> {
    public final static PlaylistsTabFactory instance = new PlaylistsTabFactory();

    public PlaylistsTabFactory() {
        super(0);
    }

    @Override
    public PlaylistsFragment invoke() {
        return new PlaylistsFragment();
    }
}
