// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.channel;

import android.content.Context;
import android.os.RemoteException;

public final class AntChannelProvider {
    public AntChannel acquireChannel(Context context, PredefinedNetwork network, Capabilities requiredCapabilities,
                                     Capabilities desiredCapabilities)
            throws ChannelNotAvailableException, RemoteException, UnsupportedFeatureException {
        throw new ChannelNotAvailableException("no ANT adapter");
    }

    public AntChannel acquireChannelOnPrivateNetwork(Context context, NetworkKey networkKey, Capabilities requiredCapabilities,
                                                     Capabilities desiredCapabilities)
            throws ChannelNotAvailableException, RemoteException, UnsupportedFeatureException {
        throw new ChannelNotAvailableException("no ANT adapter");
    }

    public int getNumChannelsAvailable() throws RemoteException {
        return 0;
    }
}
