// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): flags of a data event (the
// simulated sensors raise none).
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum EventFlag {
    UNRECOGNIZED_FLAG_PRESENT
}
