// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dsi.ant.channel.AntAdapterProvider;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.UnsupportedFeatureException;

public final class AntService {
    public AntService(IBinder binder) {
    }

    /** The ANT Radio Service is not installed: nothing to bind. */
    public static boolean bindService(Context context, ServiceConnection connection) {
        return false;
    }

    /** The installed service's version code: 0, none installed. */
    public static int getVersionCode(Context context) {
        return 0;
    }

    public AntAdapterProvider getAdapterProvider() throws RemoteException, UnsupportedFeatureException {
        return new AntAdapterProvider();
    }

    public AntChannelProvider getChannelProvider() throws RemoteException {
        return new AntChannelProvider();
    }
}
