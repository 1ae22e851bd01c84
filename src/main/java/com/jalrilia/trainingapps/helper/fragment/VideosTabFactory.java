package com.jalrilia.trainingapps.helper.fragment;

import unnamed.LambdaBase;
import unnamed.Producer;
import unnamed.VideosFragment;

public final class VideosTabFactory extends LambdaBase implements Producer<VideosFragment> {
    /**
     * Shared producer used as tabFactories slot 0. Each invoke returns a new VideosFragment.
     */
    public final static VideosTabFactory instance = new VideosTabFactory();

    public VideosTabFactory() {
        super(0);
    }

    @Override
    public VideosFragment invoke() {
        return new VideosFragment();
    }
}
