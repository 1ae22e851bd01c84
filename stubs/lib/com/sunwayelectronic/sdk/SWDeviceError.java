// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

public enum SWDeviceError {
    UNKNOWN
}
