/*
 * Holds the state shared by BikeDevice, TrainerDevice and PowerUpdateTask: the latest readings,
 * deviceInfo, the running distance and the periodic update task, which runs on a one-thread
 * scheduler.
 */
package app.device;

import android.content.Context;

import com.obsavel.sdk.smartcontrol.PowerData;

import ble.BluetoothConnection;

import telemetry.BikeData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class SmartDeviceBase extends BluetoothConnection {

    public final ScheduledExecutorService scheduler4 = Executors.newScheduledThreadPool(1);
    public PowerData powerData;
    public BikeData bikeData;
    public byte[] deviceInfo;
    public double distance;
    public long lastPowerTimeSec = -1;
    public ScheduledFuture updateTask;

    public SmartDeviceBase(Context context, String deviceId) {
        super(context, deviceId);
    }

    @Override
    public final void onConnected() {
        // Each new connection restarts the distance total at zero.
        distance = 0;
    }

    @Override
    public final void release() {
        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
        }
        // After shutdown the scheduler rejects new tasks, so this object cannot start updates
        // again once released.
        scheduler4.shutdown();
        super.release();
    }
}
