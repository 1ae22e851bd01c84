/*
 * Singleton factory whose create() returns a new VideosFragment on each call; CoachingTabsFragment
 * uses INSTANCE as its factory for the first tab.
 */
package com.jalrilia.trainingapps.helper.fragment;

import unnamed.LambdaBase;
import unnamed.ValueFactory;
import unnamed.VideosFragment;

public final class VideosTabProvider extends LambdaBase implements ValueFactory<VideosFragment> {

    public static final VideosTabProvider INSTANCE;

    @Override
    public VideosFragment create() {
        return new VideosFragment();
    }

    public VideosTabProvider() {
        super(0);
    }

    static {
        // The class initializer creates the single shared instance.
        VideosTabProvider instance = new VideosTabProvider();
        INSTANCE = instance;
    }

}
