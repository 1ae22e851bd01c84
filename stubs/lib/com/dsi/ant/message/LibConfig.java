// Stand-in for the ANT Radio Service API (com.dsi.ant), which no registry serves: there is no ANT
// radio service on this machine, so binding fails and no adapter or channel is found, and the
// connector's own "ANT not available" path runs (the ANT+ plugin stand-in simulates sensors).
package com.dsi.ant.message;

/** What the adapter adds to each received message. */
public final class LibConfig {
    private boolean channelIdOutput;
    private boolean rssiOutput;

    public void setEnableChannelIdOutput(boolean enable) {
        channelIdOutput = enable;
    }

    public void setEnableRssiOutput(boolean enable) {
        rssiOutput = enable;
    }
}
