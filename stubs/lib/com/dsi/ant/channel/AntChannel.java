// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.LowPrioritySearchTimeout;

/** A channel on an adapter: never acquired here (AntChannelProvider finds no adapter). */
public final class AntChannel {
    private AntChannel() {
    }

    public void setAdapterEventHandler(IAntAdapterEventHandler handler) throws RemoteException {
    }

    public void setChannelEventHandler(IAntChannelEventHandler handler) throws RemoteException {
    }

    public void assign(ChannelType channelType, ExtendedAssignment extendedAssignment) throws RemoteException, AntCommandFailedException {
    }

    public void disableEventBuffer() throws RemoteException, AntCommandFailedException {
    }

    public void setRfFrequency(int radioFrequencyOffset) throws RemoteException, AntCommandFailedException {
    }

    public void setPeriod(int channelPeriod) throws RemoteException, AntCommandFailedException {
    }

    public void setProximityThreshold(int searchThreshold) throws RemoteException, AntCommandFailedException {
    }

    public void setSearchTimeout(LowPrioritySearchTimeout timeout) throws RemoteException, AntCommandFailedException {
    }

    public void setAdapterWideLibConfig(LibConfig libConfig) throws RemoteException, AntCommandFailedException {
    }
}
