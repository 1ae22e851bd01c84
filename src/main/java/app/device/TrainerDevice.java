/*
 * Drives a smart trainer over Bluetooth and sets its resistance from the slope. Setup runs in
 * order. onServicesDiscovered requests a read. onCharacteristicRead stores the result as
 * deviceInfo, subscribes to SERVICE_UUID and starts a one-second PowerUpdateTask. onValueChanged
 * turns each notification into powerData using deviceInfo. setFeature sends a simulation-mode
 * message whenever the target slope differs from the current one.
 */
package app.device;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.obsavel.sdk.KineticSDK;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;
import com.obsavel.sdk.smartcontrol.SmartControl;

import ble.BleManager;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class TrainerDevice extends SmartDeviceBase {
    /** The trainer's service, subscribed once the location name is read. */
    public static final UUID SERVICE_UUID = UUID.fromString("E9410200-B434-446B-B5CC-36592FC4C724");
    /** The simulation's rolling resistance coefficient and air resistance (kg/m). */
    public float rollingResistance = 0.004f;
    public float drag = 0.51f;

    public TrainerDevice(Context context, String deviceId) {
        super(context, deviceId);
        try {
            // initialize() does not declare APIKeyException, yet it may be thrown
            if (false) {
                throw (APIKeyException) null;
            }
            // A failed initialization is only logged, and construction continues.
            KineticSDK.initialize("YOUR_KINETIC_API_KEY");
        } catch (APIKeyException e) {
            Log.e("PAT", "CATCH KineticSDK failed to init " + e.getMessage());
        }
        equipmentType = Equipment2.EquipmentType.TYPE_BIKE;
        // Advertises slope control; setFeature below turns slope changes into simulation-mode
        // writes.
        features.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, true);
        enabled = true;
    }

    @Override
    public final void onValueChanged(UUID uuid, byte[] value) {
        // Only notifications from this characteristic are decoded; all others are ignored.
        if (UUID.fromString("E9410201-B434-446B-B5CC-36592FC4C724").equals(uuid)) {
            try {
                // On a decoding error the previous powerData is kept, so PowerUpdateTask keeps
                // reporting the last good reading.
                powerData = SmartControl.ProcessPowerData(value, deviceInfo);
            } catch (InvalidDataException | APIKeyException e) {
                Log.e("Error", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public final void onCharacteristicRead(UUID uuid, byte[] value) {
        UUID locationName = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
        if (locationName.equals(uuid)) {
            deviceInfo = value;
            worker.subscribeService(SERVICE_UUID, true);
            // Cancelling the earlier task before rescheduling stops a repeated read from leaving
            // two tasks that each add to distance every second.
            if (updateTask != null) {
                updateTask.cancel(false);
            }
            updateTask = scheduler4.scheduleAtFixedRate(new PowerUpdateTask(this), 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void setFeature(Equipment2.EquipmentFeature feature, float value) {
        super.setFeature(feature, value);
        if (feature == Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            BleManager worker = this.worker;
            // No message is sent when the slope is already at its target.
            if (currentSlope != targetSlope) {
                try {
                    // SetSimulationMode() does not declare InvalidDataException, yet it may be thrown
                    if (false) {
                        throw (InvalidDataException) null;
                    }
                    // Rolling resistance and drag are read from the public fields here, so
                    // changing them takes effect only on the next slope change.
                    byte[] message = SmartControl.SetSimulationMode(riderWeight + 10, rollingResistance, drag, targetSlope, 0);
                    // The write characteristic is set before sendPacket so that the packet goes to
                    // this characteristic rather than to whichever one was set earlier.
                    worker.setWriteCharacteristic(UUID.fromString("E9410203-B434-446B-B5CC-36592FC4C724"));
                    worker.sendPacket(message);
                } catch (InvalidDataException | APIKeyException e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                }
            }
        }
    }

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> services) {
        resetState();
        // Order matters here: state is reset before the new subscriptions, and the read's result
        // arrives in onCharacteristicRead, which continues the setup.
        worker.subscribeService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), true);
        worker.writeNextDescriptor();
        worker.setReadCharacteristic(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb"));
        worker.readTargetCharacteristic();
    }

}
