// Stand-in for the QZ fitness-equipment library's Java entry point (org.cagnulein.qzlib_testapp, a
// Qt native library that no registry serves). The native Bluetooth engine is not rebuilt: once
// initialised the library stays discovering and finds no device, so nothing connects and every
// reading stays 0.
package org.cagnulein.qzlib_testapp;

import java.util.ArrayList;
import java.util.List;

public class QZ {
    /** 0 while discovering, 2 once a device is connected. */
    private int deviceState;
    private boolean initialised;
    private final List<String> discovered = new ArrayList<>();

    public void initQZ() { initialised = true; }

    public void keepConnectionAlive() {}

    public int getDeviceState() { return deviceState; }

    public int getNumDeviceDiscovered() { return initialised ? discovered.size() : 0; }

    public String getDeviceDiscovered(short index) { return discovered.get(index); }

    public void connectDevice(String name) {
        if (discovered.contains(name)) deviceState = 2;
    }

    public double getMinResistance() { return 0; }

    public double getMaxResistance() { return 0; }

    public double getHeart() { return 0; }

    public double getCadence() { return 0; }

    public double getSpeed() { return 0; }

    public double getWatt() { return 0; }
}
