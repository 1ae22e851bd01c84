/*
 * A zero-argument function whose shared instance builds a fresh VideosFragment on each invoke;
 * SectionTabsFragment's pager uses it for tab index 0.
 */
package com.jalrilia.trainingapps.helper.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.VideosFragment;

public final class VideosTabFactory extends Lambda<VideosFragment> implements Function0<VideosFragment> {
    public final static VideosTabFactory instance = new VideosTabFactory();

    public VideosTabFactory() {
        super(0);
    }

    @Override
    public VideosFragment invoke() {
        return new VideosFragment();
    }
}
