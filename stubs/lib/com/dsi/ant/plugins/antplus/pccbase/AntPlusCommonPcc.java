// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): the base of the channels that
// take commands (the fitness equipment's), whose requests answer a finished receiver.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;

public abstract class AntPlusCommonPcc extends AntPluginPcc {

    public interface IRequestFinishedReceiver {
        void onNewRequestFinished(RequestStatus requestStatus);
    }

    /** Runs a request to the sensor (on the main looper): it reaches the sensor while the channel tracks it. */
    protected boolean request(Runnable command, IRequestFinishedReceiver receiver) {
        AntPlusRadio.post(() -> {
            boolean reached = state == DeviceState.TRACKING && sensor != null;
            if (reached) command.run();
            if (receiver != null) receiver.onNewRequestFinished(reached ? RequestStatus.SUCCESS : RequestStatus.FAIL_DEVICE_TRANSMISSION_LOST);
        });
        return true;
    }
}
