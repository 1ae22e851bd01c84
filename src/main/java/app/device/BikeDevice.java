/*
 * Drives a bike over Bluetooth in three steps. onServicesDiscovered requests a read.
 * onCharacteristicRead stores the returned bytes as deviceInfo, subscribes to the data service and
 * starts a one-second PowerUpdateTask. onValueChanged then parses each data notification with
 * those bytes into bikeData, which the task reports. deviceInfo is stored before the data service
 * is subscribed, so it is set before any notification is parsed.
 */
package app.device;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.obsavel.sdk.KineticSDK;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;

import telemetry.BikeDataParser;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class BikeDevice extends SmartDeviceBase {

    /**
     * A failed SDK initialization is only logged, and construction continues regardless.
     */
    public BikeDevice(Context context, String deviceId) {
        super(context, deviceId);
        try {
            // initialize() does not declare APIKeyException, yet it may be thrown
            if (false) {
                throw (APIKeyException) null;
            }
            KineticSDK.initialize("YOUR_KINETIC_API_KEY");
        } catch (APIKeyException e) {
            Log.e("PAT", "CATCH KineticSDK failed to init " + e.getMessage());
        }
        equipmentType = Equipment2.EquipmentType2.TYPE_BIKE;
        dataEnabled = true;
    }

    @Override
    public final void onValueChanged(UUID uuid, byte[] value) {
        UUID trainerData = UUID.fromString("E9410101-B434-446B-B5CC-36592FC4C724");
        if (trainerData.equals(uuid)) {
            try {
                // On a parse error bikeData keeps its previous value, so the update task goes on
                // reporting the last good reading.
                bikeData = BikeDataParser.parse(value, deviceInfo);
            } catch (InvalidDataException e) {
                Log.e("Error", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public final void onCharacteristicRead(UUID uuid, byte[] value) {
        UUID locationName = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
        if (locationName.equals(uuid)) {
            deviceInfo = value;
            worker.subscribeService(UUID.fromString("E9410100-B434-446B-B5CC-36592FC4C724"), true);
            // Cancelling any earlier task before scheduling keeps a repeated read from leaving two
            // tasks that each add distance every second; passing false lets a tick already running
            // finish.
            if (updateTask != null) {
                updateTask.cancel(false);
            }
            updateTask = scheduler4.scheduleAtFixedRate(new PowerUpdateTask(this), 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> services) {
        resetState();
        worker.subscribeService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), true);
        worker.writeNextDescriptor();
        worker.setReadCharacteristic(UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb"));
        worker.readTargetCharacteristic();
    }
}
