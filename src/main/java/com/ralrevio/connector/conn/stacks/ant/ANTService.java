/*
 * Keeps one process-wide ANTServiceBinder and forwards channel acquisition, adapter queries and
 * unbound events to it. bind must run first: until it does, acquireChannel returns null,
 * getAdaptersInfo returns an empty list and isBound is false. unbind passes the unbind request to
 * the binder and clears the reference, so the next bind creates a new binder. getHardwareState
 * combines the ANTChecker status with the adapter list to report a HardwareConnectorState.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dsi.ant.channel.AdapterInfo;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.util.ant.ANTChecker;
import com.ralrevio.connector.util.ant.ANTChecker.ANTStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import static com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_ENABLED;
import static com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
import static com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState.HARDWARE_READY;

public class ANTService {

    private final static Logger LOG = new Logger("ANTService");

    @SuppressLint("StaticFieldLeak")
    private final static AtomicReference<ANTServiceBinder> sANTServiceBinder = new AtomicReference<>();

    /**
     * Returns null when not bound; otherwise returns the binder's result, which is also null if
     * the channel could not be set up.
     */
    public static ANTChannel acquireChannel(Context context, ANTChannelCfg channelCfg,
                                            IAntAdapterEventHandler adapterHandler, IAntChannelEventHandler channelHandler) {

        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        if (antServiceBinder == null) {
            LOG.i("acquireChannel not bound");
            return null;
        }

        return antServiceBinder.acquireChannel(context, channelCfg, adapterHandler, channelHandler);
    }

    /**
     * Reuses an existing binder, so a second bind only sends another bind request, which only the
     * binder's Ready state acts on.
     */
    public static void bind(Context context) {
        LOG.i("bind");
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        if (antServiceBinder == null) {
            antServiceBinder = new ANTServiceBinder(context);
            sANTServiceBinder.set(antServiceBinder);
        }
        antServiceBinder.bind();
    }

    /**
     * Returns an empty list before bind rather than null, so getHardwareState can check its size
     * directly.
     */
    public synchronized static Collection<AdapterInfo> getAdaptersInfo() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        if (antServiceBinder == null) {
            LOG.w("getAdaptersInfo not bound (yet)");
            return new ArrayList<>();
        }
        return antServiceBinder.getAdaptersInfo();
    }

    /**
     * A SUPPORTED status gives HARDWARE_READY only when at least one adapter is reported, so
     * before bind, or while the service is still binding, it gives HARDWARE_NOT_ENABLED.
     */
    public static HardwareConnectorState getHardwareState(Context context) {
        ANTStatus antStatus = ANTChecker.checkStatus(context);

        switch (antStatus) {
            case MISSING_SERVICES:
                return HARDWARE_NOT_ENABLED;
            case NOT_SUPPORTED:
                return HARDWARE_NOT_SUPPORTED;
            case SUPPORTED:
                Collection<AdapterInfo> adaptersInfo = getAdaptersInfo();
                if (adaptersInfo.size() > 0) {
                    return HARDWARE_READY;
                }
                return HARDWARE_NOT_ENABLED;
        }

        // Reached only for a status value not listed in the switch.
        Logger.assert_(antStatus);
        return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
    }

    public synchronized static void handleEventUnbound() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        if (antServiceBinder == null) {
            return;
        }
        antServiceBinder.handleEventUnbound();
    }

    /**
     * True only while the binder's state is Bound, since that is the only state whose
     * getAntService returns a service.
     */
    public static boolean isBound() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        return antServiceBinder != null && antServiceBinder.getAntService() != null;
    }

    /**
     * Calling this without a prior bind only logs an error.
     */
    public static void unbind() {
        ANTServiceBinder antServiceBinder = sANTServiceBinder.get();
        if (antServiceBinder != null) {
            LOG.i("unbind");
            antServiceBinder.unbind();
            sANTServiceBinder.set(null);
            return;
        }
        LOG.e("unbind not bound");
    }

}
