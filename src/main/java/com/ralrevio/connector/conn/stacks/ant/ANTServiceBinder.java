/*
 * Drives binding to the ANT radio service through a small state machine whose current State lives
 * in mustLock. Calls to bind and unbind, the ServiceConnection callbacks, a repeating Poller and a
 * package-install listener all become Events passed to handleEvent, which runs the current state's
 * handler while holding the mustLock monitor; handlers move to a new state through setState. Only
 * Binding and Recovering are polled, so timeouts and rebind retries are counted by poll events.
 * Once in Bound, the provider accessors and acquireChannel reach the service, and a
 * RemoteException from them is fed back as an unbound event, which moves to Recovering.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import com.dsi.ant.AntService;
import com.dsi.ant.channel.AdapterInfo;
import com.dsi.ant.channel.AntAdapterProvider;
import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.channel.ChannelNotAvailableException;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.channel.NetworkKey;
import com.dsi.ant.channel.PredefinedNetwork;
import com.dsi.ant.channel.UnsupportedFeatureException;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.intents.PackageInstallIntentListener;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.util.ant.ANTChecker;

import java.util.ArrayList;
import java.util.Collection;

public class ANTServiceBinder {

    private static final Logger LOG = new Logger("ANTServiceBinder");

    /**
     * Inputs to the state machine: bind_req and unbind_req come from bind and unbind, bound and
     * unbound from the ServiceConnection or from failed remote calls, poll from mPoller with its
     * poll count as argument, and ant_install from the package listener.
     */
    public enum Event {
        bind_req, unbind_req, bound, unbound, poll, ant_install
    }

    /**
     * Lock object guarding the current state.
     */
    private final MustLock mustLock = new MustLock();

    /**
     * Its monitor serializes every read and change of state; setState and handleEvent both
     * synchronize on it, and because Java monitors are reentrant a handler can call setState while
     * its own handleEvent still holds the lock.
     */
    public class MustLock {
        State state = new State_Ready();
    }

    private final Context mContext;

    /**
     * RSSI offset shared by all instances; null until the first successful acquireChannel computes
     * it, then fixed for the life of the process.
     */
    private static Integer sRssiBias;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LOG.i("<< SERVICE onServiceConnected", componentName);
            // Passes the wrapped service as args[0]; the Binding and Recovering handlers cast it
            // back to AntService.
            handleEvent(Event.bound, new AntService(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i("<< SERVICE onServiceDisconnected", componentName);
            handleEvent(Event.unbound);
        }
    };

    /**
     * Each poll event carries the poll count as a Long; Binding compares it against 30 and
     * Recovering against 5.
     */
    private final Poller mPoller = new Poller(1000, "ANTService") {
        @Override
        public void onPoll() {
            handleEvent(Event.poll, mPoller.getPollCountSec());
        }
    };

    private final PackageInstallIntentListener mPackageInstallIntentListener = new PackageInstallIntentListener() {
        @Override
        public void onPackageAdded(String packageName) {
            // Only packages whose name contains both substrings raise ant_install, which only
            // WaitServices acts on.
            if (packageName.contains("ant") && packageName.contains("dsi")) {
                LOG.i("<< PackageInstallIntentListener onPackageAdded", packageName);
                handleEvent(Event.ant_install);
            }
        }
    };

    public ANTServiceBinder(Context context) {
        this.mContext = context;
    }

    /**
     * Sets sRssiBias once, and later calls return at once. A null version string gives a bias of
     * 0, as does any version string other than the two listed here.
     */
    private static synchronized void checkSetRssiBias(Context context, String versionString) {
        if (sRssiBias != null) {
            return;
        }

        if (versionString == null) {
            LOG.e("checkSetRssiBias antChannel.getVersionString returned null");
            sRssiBias = 0;

        } else {
            if (versionString.equals("AVN1.01B04") ||
                    versionString.equals("AVN1.01B05")) {

                // For the two listed version strings the service version code decides: 40700 or
                // below gives -55, above gives 0. Example: code 40600 sets -55, so fixRssi(-60)
                // then returns -115.
                int versionCode = AntService.getVersionCode(context);
                if (versionCode <= 40700) {
                    LOG.w("checkSetRssiBias rssi bias needed");
                    sRssiBias = -55;
                } else {
                    LOG.i("checkSetRssiBias rssi bias not needed");
                    sRssiBias = 0;
                }

            } else {
                LOG.i("checkSetRssiBias rssi bias not needed");
                sRssiBias = 0;
            }
        }
    }

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Adds the stored bias to a raw RSSI value; before any channel has been acquired the bias is
     * null and the value comes back unchanged, e.g. fixRssi(-70) returns -70.
     */
    public static synchronized int fixRssi(int rssi) {
        Integer rssiBias = sRssiBias;

        int rssiOffset = (rssiBias != null) ? rssiBias : 0;

        return rssi + rssiOffset;
    }

    /**
     * Builds the NetworkKey passed to acquireChannelOnPrivateNetwork for the SHIMANO network type;
     * each call makes a new array.
     */
    private static NetworkKey getShimanoKey() {
        byte[] shimanoNetworkKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        return new NetworkKey(shimanoNetworkKey);
    }

    /**
     * Acquires a channel from the service, assigns it, and applies the frequency, period,
     * proximity, optional search timeout and adapter-wide library config from channelCfg, then
     * wraps it in ANTChannel. Returns null if there is no channel provider or if one of the four
     * caught exceptions is thrown; in that case a channel already acquired is released first.
     * Needs the binder to be in Bound, since the provider comes from the bound service.
     */
    public ANTChannel acquireChannel(Context context, ANTChannelCfg channelCfg,
                                     IAntAdapterEventHandler adapterHandler,
                                     IAntChannelEventHandler channelHandler) {
        long start = TimePeriod.upTimeMs();

        AntChannelProvider antChannelProvider = getAntChannelProvider();
        if (antChannelProvider == null) {
            LOG.i("acquireChannel getAntChannelProvider FAILED");
            return null;
        }

        LOG.v("acquireChannel", channelCfg);

        AntChannel antChannel = null;
        try {

            ANTNetworkType antNetworkType = channelCfg.getANTNetworkType();

            ExtendedAssignment extendedAssignment = new ExtendedAssignment();

            Capabilities requiredCapabilities = null;
            // Background channels need both an adapter with background-scanning capability and the
            // matching flag in the extended assignment; for foreground channels the capability
            // argument stays null.
            if (channelCfg.isBackground()) {
                requiredCapabilities = new Capabilities();
                requiredCapabilities.supportBackgroundScanning(true);
                extendedAssignment.enableBackgroundScanning();
            }

            switch (antNetworkType) {
                case ANT_PLUS:
                    antChannel = antChannelProvider.acquireChannel(context, PredefinedNetwork.ANT_PLUS,
                            null, requiredCapabilities);
                    break;
                case SHIMANO:
                    antChannel = antChannelProvider.acquireChannelOnPrivateNetwork(context,
                            getShimanoKey(), null, requiredCapabilities);
                    break;
            }

            antChannel.setAdapterEventHandler(adapterHandler);
            antChannel.setChannelEventHandler(channelHandler);

            // A failed assign is rethrown as UnsupportedFeatureException, so it reaches that catch
            // below and the channel is released.
            try {
                antChannel.assign(channelCfg.getChannelType(), extendedAssignment);
            } catch (AntCommandFailedException e) {
                e.printStackTrace();
                throw new UnsupportedFeatureException(e.getMessage());
            }

            antChannel.disableEventBuffer(); // disable event buffering

            antChannel.setRfFrequency(channelCfg.getFrequency());
            antChannel.setPeriod(channelCfg.getMessagePeriod());
            antChannel.setProximityThreshold(channelCfg.getProximity());

            LowPrioritySearchTimeout searchTimeout = channelCfg.getLowPrioritySearchTimeout();
            if (searchTimeout != null) {
                antChannel.setSearchTimeout(searchTimeout);
            }

            // Turns on channel ID and RSSI output for the whole adapter, not just this channel.
            LibConfig libConfig = new LibConfig();
            libConfig.setEnableChannelIdOutput(true);
            libConfig.setEnableRssiOutput(true);
            antChannel.setAdapterWideLibConfig(libConfig);

            ANTChannel antChannelWrap = new ANTChannel(antChannel);

            // Computes the shared RSSI bias from the first channel's version string; later
            // channels do not change it.
            checkSetRssiBias(context, antChannelWrap.getVersionString());

            LOG.i("acquireChannel OK took", TimePeriod.upTimeElapsedMs(start) + "ms");

            return antChannelWrap;

        } catch (ChannelNotAvailableException e) {
            LOG.e("acquireChannel ChannelNotAvailableException", e);
            e.printStackTrace();
        } catch (RemoteException e) {
            LOG.e("acquireChannel RemoteException", e);
            e.printStackTrace();
            // A RemoteException is treated as loss of the service: the unbound event moves Bound
            // or Binding to Recovering.
            handleEvent(Event.unbound);
        } catch (UnsupportedFeatureException e) {
            LOG.e("acquireChannel UnsupportedFeatureException", e);
            e.printStackTrace();
        } catch (AntCommandFailedException e) {
            LOG.e("acquireChannel", ANTChannelManager.toHrString(e));
            e.printStackTrace();
        }

        // Reached after any caught exception; the channel is non-null only if it was acquired
        // before the failure.
        if (antChannel != null) {
            antChannel.release();
        }
        return null;
    }

    /**
     * Starts listening for package installs before the bind request, so a WaitServices state
     * entered from this request can react to ant_install.
     */
    public void bind() {
        LOG.i("bind");
        mPackageInstallIntentListener.start(mContext);
        handleEvent(Event.bind_req);
    }

    /**
     * Never returns null: a missing provider, a null result or any exception gives an empty list.
     * Exceptions other than ChannelNotAvailableException are also reported as unbound.
     */
    public Collection<AdapterInfo> getAdaptersInfo() {
        AntAdapterProvider antAdapterService = getAntAdapterProvider();
        if (antAdapterService == null) {
            LOG.w("getAdaptersInfo no adapter provider (yet)");
            return new ArrayList<>();
        }

        try {
            long start = TimePeriod.upTimeMs();
            Collection<AdapterInfo> adaptersInfo = antAdapterService.getAdaptersInfo(mContext);
            if (adaptersInfo == null) adaptersInfo = new ArrayList<>(); // in case it returns null
            LOG.v("getAdaptersInfo", adaptersInfo.size(), "took", TimePeriod.upTimeMs() - start, "ms");
            return adaptersInfo;

        } catch (ChannelNotAvailableException e) {
            LOG.e("getAdaptersInfo ChannelNotAvailableException", e);
            e.printStackTrace();
            return new ArrayList<>();
        } catch (Exception e) {
            LOG.e("getAdaptersInfo Exception", e);
            e.printStackTrace();
            handleEvent(Event.unbound);
            return new ArrayList<>();
        }
    }

    /**
     * Returns null while not Bound or on failure; a RemoteException also raises unbound, while an
     * UnsupportedFeatureException does not.
     */
    public AntAdapterProvider getAntAdapterProvider() {
        AntService antService = getAntService();
        if (antService == null) {
            LOG.w("getAntAdapterProvider no service (yet)");
            return null;
        }

        try {
            return antService.getAdapterProvider();
        } catch (RemoteException e) {
            LOG.e("getAntAdapterProvider RemoteException", e);
            e.printStackTrace();
            handleEvent(Event.unbound);
            return null;
        } catch (UnsupportedFeatureException e) {
            LOG.e("getAntAdapterProvider UnsupportedFeatureException", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like getAntAdapterProvider, but catches only RemoteException.
     */
    public AntChannelProvider getAntChannelProvider() {
        AntService antService = getAntService();
        if (antService == null) {
            LOG.e("getAntChannelProvider no service");
            return null;
        }

        try {
            return antService.getChannelProvider();
        } catch (RemoteException e) {
            LOG.e("getAntChannelProvider RemoteException", e);
            e.printStackTrace();
            handleEvent(Event.unbound);
            return null;
        }
    }

    /**
     * Non-null only in Bound; the state is read under the lock, but the returned service may still
     * be used after the state has changed.
     */
    public AntService getAntService() {
        synchronized (mustLock) {
            return mustLock.state.getAntService();
        }
    }

    /**
     * The handler's return value is dropped. The handler runs on the caller's thread, so events
     * from the ServiceConnection, the poller and the AsyncTask are serialized only by this lock.
     */
    public void handleEvent(Event event, Object... args) {
        synchronized (mustLock) {
            mustLock.state.handleEvent(event, args);
        }
    }

    public void handleEventUnbound() {
        LOG.w("handleEventUnbound");
        handleEvent(Event.unbound);
    }

    /**
     * Switches state and always returns true, so handlers that return its result report the event
     * as handled. Entering Binding or Recovering restarts the poller, and entering any other state
     * stops it.
     */
    @SuppressLint("StaticFieldLeak")
    public boolean setState(State newState) {
        synchronized (mustLock) {
            LOG.i("setState", mustLock.state, "to", newState);
            mustLock.state = newState;

            LOG.setPrefix(newState.toString());

            if (mustLock.state.polls()) {
                mPoller.restart();
            } else {
                mPoller.stop();
            }

            // Entering Bound starts a background check: up to five tries, 500 ms apart, wait for a
            // non-empty adapter list, then the available channel count is read. A count above 0 is
            // broadcast through ANTChannelIntentListener; 0, or the -1 used for failure, raises
            // unbound, which moves Bound to Recovering.
            if (newState instanceof State_Bound) {
                LOG.i(">> AsyncTask executeOnExecutor in setState");
                new AsyncTask<Void, Void, Integer>() {

                    @Override
                    public Integer doInBackground(Void... params) {
                        // Breaks out as soon as adapters appear; after five empty tries, about 2.5
                        // s, it goes on to count channels anyway.
                        for (int i = 0; i < 5; i++) {
                            LOG.i("<< AsyncTask doInBackground in setState", i);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            Collection<AdapterInfo> adapters = getAdaptersInfo();
                            if (!adapters.isEmpty()) break;
                        }

                        // Returns -1 if the provider can't be obtained or the remote call fails,
                        // which onPostExecute treats like zero channels.
                        AntChannelProvider antChannelProvider = getAntChannelProvider();
                        if (antChannelProvider == null) {
                            LOG.e("setState no provider");
                            return -1;
                        }

                        try {
                            return antChannelProvider.getNumChannelsAvailable();
                        } catch (RemoteException e) {
                            LOG.e("setState RemoteException", e);
                            e.printStackTrace();
                            return -1;
                        }
                    }

                    @Override
                    public void onPostExecute(Integer channelCount) {
                        // Runs on the main thread after doInBackground. By then the state may no
                        // longer be Bound, and an unbound event is handled by whatever state is
                        // current.
                        boolean hasChannels = (channelCount > 0);
                        LOG.ie(hasChannels, "<< AsyncTask onPostExecute in setState channelCount", channelCount);

                        if (hasChannels) {
                            ANTChannelIntentListener.notifyChannelCount(mContext, channelCount);
                        } else {
                            handleEvent(Event.unbound);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "ANTServiceBinder []";
    }

    public void unbind() {
        LOG.i("unbind");
        mPackageInstallIntentListener.stop();
        handleEvent(Event.unbind_req);
    }

    /**
     * Any exception, such as unbinding a connection that is not bound, is logged and dropped, so
     * the Recovering poll can call this repeatedly.
     */
    public void unbindService(String reason) {
        LOG.i("unbindService", reason);
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            LOG.w("unbindService Exception", e);
        }
    }

    /**
     * Base for the five states; each subclass's handleEvent returns true when the event was acted
     * on or ignored and false for an unexpected event.
     */
    public abstract class State {
        abstract public boolean handleEvent(Event event, Object... args);

        @Override
        abstract public String toString();

        /**
         * Only Bound overrides this, so every other state reports no service.
         */
        public AntService getAntService() {
            return null;
        }

        /**
         * Check to see if it makes sense to attempt a bind.
         *
         * @return true if started binding
         */
        public boolean checkBind() {
            // NOT_SUPPORTED and MISSING_SERVICES both lead to WaitServices, which only an
            // ant_install event or an unbind request leaves. SUPPORTED tries bindService: success
            // goes to Binding and failure to Recovering. Any other status only asserts and leaves
            // the state unchanged.
            ANTChecker.ANTStatus antStatus = ANTChecker.checkStatus(mContext);
            LOG.i("checkBind", antStatus);
            switch (antStatus) {
                case NOT_SUPPORTED:
                case MISSING_SERVICES:
                    LOG.i("checkBind waiting for services");
                    setState(new State_WaitServices());
                    return false;
                case SUPPORTED:
                    if (AntService.bindService(mContext, mServiceConnection)) {
                        LOG.i("checkBind bindService OK");
                        setState(new State_Binding());
                        return true;
                    }

                    LOG.e("checkBind bindService FAIL");
                    setState(new State_Recovering());
                    return false;  // Return now as we are no longer in this state
                default:
                    Logger.assert_(antStatus);
                    return false;
            }
        }

        /**
         * @return whether this state supports polling.
         */
        public boolean polls() {
            return false;
        }

        /**
         * Logs and returns false; the state is not changed.
         */
        public boolean unexpected(Event event) {
            LOG.e("handleEvent unexpected", event);
            return false;
        }

        /**
         * Logs and returns true; the state is not changed.
         */
        public boolean ignore(Event event) {
            LOG.i("handleEvent ignore", event);
            return true;
        }
    }

    /**
     * Waits for onServiceConnected after bindService succeeded, while polling counts how long that
     * takes.
     */
    public class State_Binding extends State {
        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case bind_req:
                    return ignore(event);
                case bound:
                    LOG.i("handleEvent", event);
                    AntService antService = (AntService) args[0];
                    return setState(new State_Bound(antService));
                case unbound:
                    LOG.e("handleEvent", event, "recovering");
                    return setState(new State_Recovering());
                case poll:
                    Long pollCount = (Long) args[0];
                    // After more than 30 polls without a bound event it gives up and moves to
                    // Recovering; until then, every fifth poll (counts 5, 10, 15 and so on) only
                    // logs a warning.
                    if (pollCount > 30) {
                        LOG.e("handleEvent", event, "timeout");
                        setState(new State_Recovering());
                        return true;
                    } else {
                        if (pollCount % 5 == 0) {
                            LOG.w("handleEvent still binding");
                        }
                        return true;
                    }
                case unbind_req:
                    LOG.i("handleEvent", event, "unbindService");
                    unbindService(event + " in BINDING");
                    // Unbinding here also covers a connection that arrives later, because a bound
                    // event in Ready unbinds again.
                    return setState(new State_Ready());
                case ant_install:
                    return ignore(event);
            }
            Logger.assert_(event.name());
            return false;
        }

        @Override
        public String toString() {
            return "Binding";
        }
    }

    /**
     * Holds the AntService delivered with the bound event; this is the only state in which
     * providers and channels can be obtained.
     */
    public class State_Bound extends State {
        final AntService antService;

        public State_Bound(AntService antService) {
            this.antService = antService;
        }

        @Override
        public AntService getAntService() {
            return antService;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case bind_req:
                case ant_install:
                    return ignore(event);
                case unbind_req:
                    LOG.i("handleEvent", event, "unbindService");
                    unbindService(event + " in BOUND");
                    return setState(new State_Ready());
                // Raised by onServiceDisconnected, by a failed remote call, or by the AsyncTask
                // finding no channels.
                case unbound:
                    LOG.i("handleEvent", event);
                    return setState(new State_Recovering());
                case bound:
                case poll:
                    return unexpected(event);
            }
            Logger.assert_(event.name());
            return false;
        }

        @Override
        public String toString() {
            return "Bound";
        }
    }

    /**
     * Initial state and the state after every unbind request; only bind_req starts anything.
     */
    public class State_Ready extends State {
        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case bind_req:
                    LOG.i("handleEvent", event);
                    return checkBind();
                case unbind_req:
                case ant_install:
                    return ignore(event);
                // A connection that completes after unbinding is released again rather than used.
                case bound:
                    LOG.w("handleEvent", event, "unbindService");
                    unbindService("unexpected " + event + " in READY");
                    return true;
                case unbound:
                case poll:
                    return unexpected(event);
            }
            Logger.assert_(event.name());
            return false;
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    /**
     * Entered after a lost connection, a failed bindService or a bind timeout; polling drives the
     * retry.
     */
    public class State_Recovering extends State {
        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case bind_req:
                case unbound:
                case ant_install:
                    return ignore(event);
                case bound:
                    LOG.w("handleEvent", event, "unexpected");
                    AntService antService = (AntService) args[0];
                    return setState(new State_Bound(antService));
                case unbind_req:
                    LOG.i("handleEvent", event, "unbindService");
                    unbindService(event + " in RECOVERING");
                    return setState(new State_Ready());
                // Every poll unbinds first, so a retry from checkBind starts without a leftover
                // connection. From count 5 on, checkBind runs on each poll and moves to Binding
                // once bindService succeeds, which ends this loop; a failed bindService sets a new
                // Recovering, which restarts the poller.
                case poll:
                    unbindService("recovery poll");
                    Long pollCount = (Long) args[0];
                    if (pollCount >= 5) {
                        checkBind();
                    }
                    return true;
            }
            Logger.assert_(event.name());
            return false;
        }

        @Override
        public String toString() {
            return "Recovering";
        }
    }

    /**
     * Reached when ANTChecker reports the services as missing or not supported. The poller is
     * stopped here, so only a package install or an unbind request leaves this state.
     */
    public class State_WaitServices extends State {
        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
                case bind_req:
                case bound:
                case unbound:
                case poll:
                    return unexpected(event);
                case unbind_req:
                    return setState(new State_Ready());
                // A package install rechecks the status, which can lead to Binding, to Recovering,
                // or to a fresh WaitServices.
                case ant_install:
                    return checkBind();
            }
            Logger.assert_(event);
            return false;
        }

        @Override
        public String toString() {
            return "WaitServices";
        }
    }

}
