// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.channel;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public final class AntAdapterProvider {
    /** No adapter. */
    public Collection<AdapterInfo> getAdaptersInfo(Context context) throws ChannelNotAvailableException {
        return new ArrayList<>();
    }
}
