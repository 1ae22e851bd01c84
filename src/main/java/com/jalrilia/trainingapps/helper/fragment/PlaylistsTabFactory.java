package com.jalrilia.trainingapps.helper.fragment;

import unnamed.LambdaBase;
import unnamed.PlaylistsFragment;
import unnamed.Producer;

public final class PlaylistsTabFactory extends LambdaBase implements Producer<PlaylistsFragment> {
    /**
     * Shared producer used as tabFactories slot 1. Each invoke returns a new PlaylistsFragment.
     */
    public final static PlaylistsTabFactory instance = new PlaylistsTabFactory();

    public PlaylistsTabFactory() {
        super(0);
    }

    @Override
    public PlaylistsFragment invoke() {
        return new PlaylistsFragment();
    }
}
