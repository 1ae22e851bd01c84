// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib): a plugin channel's state.
// The drivers switch on the ordinal: DEAD 0, CLOSED 1, SEARCHING 2, TRACKING 3.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceState {
    DEAD, CLOSED, SEARCHING, TRACKING, PROCESSING_REQUEST, UNRECOGNIZED
}
