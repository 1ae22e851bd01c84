// Stand-in for the ANT+ plugin library (com.dsi.ant antpluginlib), which no registry serves:
// the device profiles that the app searches for (stubs/README.md).
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceType {
    BIKE_POWER, FITNESS_EQUIPMENT, HEARTRATE, BIKE_SPDCAD, BIKE_CADENCE, BIKE_SPD
}
