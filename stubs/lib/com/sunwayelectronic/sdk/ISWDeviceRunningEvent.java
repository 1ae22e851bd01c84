// Stand-in for the treadmill vendor SDK (com.sunwayelectronic.sdk, which no registry serves): see
// SWBLEDeviceManager.java.
package com.sunwayelectronic.sdk;

/**
 * Run-event callbacks: countdown, start, pause, stop, finish totals and errors.
 */
public interface ISWDeviceRunningEvent {
    void onCurrentModeNotSupport();

    void onLostConnectionWithSWDevice();

    void onSWDeviceCountingDown(long secondsLeft);

    void onSWDeviceDisplayerUpdate();

    void onSWDeviceError(SWDeviceError error);

    void onSWDeviceFinishRunning(long time, long distance, long calories);

    void onSWDeviceLostSafeLock();

    void onSWDevicePasue();

    void onSWDeviceReady();

    void onSWDeviceResumeFromPause();

    void onSWDeviceStart();

    void onSWDeviceStartManually();

    void onSWDeviceStopped();

    void onSWDeviceStopping();
}
