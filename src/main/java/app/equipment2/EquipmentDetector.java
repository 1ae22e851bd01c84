package app.equipment2;

import console.ConsoleConnection;

import app.data.db.EquipmentEntity;
import equipment.EquipmentListener;
import equipment.EquipmentManager;

public final class EquipmentDetector extends ExerciseEquipment {

    /**
     * Must be an EquipmentManager.DetectorCallback when a device is detected, because onConnected
     * casts it to reach the manager.
     */
    public EquipmentCallback callback;

    public EquipmentDetector(String name) {
        super(name);
        this.callback = null;
        this.equipmentType = EquipmentType2.TYPE_NONE;
    }

    @Override
    public final void applyResistance() {}

    @Override
    public final void onConnected() {
        final ConsoleConnection connection = this.connection;
        // notifyConnected runs between the two state checks, so detection goes ahead only if the
        // state is still not 1 after listeners have been told.
        if (connection.state != 1) {
            this.notifyConnected();
            if (connection.state != 1) {
                ExerciseEquipment connectedDevice = null;
                // Overwritten in each branch that builds a device; for any other deviceKind
                // connectedDevice stays null and nothing is handed over.
                int equipmentType = 6;
                
                final byte deviceKind = connection.deviceKind;
                final boolean isTreadmill = deviceKind == 2;
                
				if (isTreadmill) {
					// The new device's constructor adds it to connection.listeners, so for a while
					// both it and the detector are registered.
					TreadmillEquipment treadmillDevice = new TreadmillEquipment(this.address, connection);
					treadmillDevice.initFeatures();
					connectedDevice = treadmillDevice;
					equipmentType = 9;
				} else if (deviceKind == 0) {
					BikeEquipment bikeDevice = new BikeEquipment(this.address, connection);
					bikeDevice.initFeatures();
					connectedDevice = bikeDevice;
					equipmentType = 7;
				} else if (deviceKind == 1) {
					EllipticalEquipment ellipticalDevice = new EllipticalEquipment(this.address, connection);
					ellipticalDevice.initFeatures();
					connectedDevice = ellipticalDevice;
					equipmentType = 8;
				}
				
				EquipmentCallback detectorCallback = this.callback;
				if (connectedDevice != null && detectorCallback != null) {
					// Hand the detected console over to the equipment manager
					connectedDevice.autoDetected = true;
					EquipmentManager manager = ((EquipmentManager.DetectorCallback) detectorCallback).manager;
					EquipmentEntity entity = manager.selectedEquipment;
					// The detected type is written to the selected entity and saved through the
					// repository, so the choice persists.
					entity.type = equipmentType;
					manager.repository.update(entity);
					manager.activeEquipment = connectedDevice;
					EquipmentEntity selected = manager.selectedEquipment;
					String name = selected.name;
					connectedDevice.listener = new EquipmentListener(manager, selected, connectedDevice);
					// Sends the user's profile data to the console on a separate thread.
					connectedDevice.startConnection();
					// Detaches the detector: clearing its listener and callback and removing it
					// from the connection's listeners stops later events reaching it.
					EquipmentDetector detector = manager.detector;
					if (detector != null) {
						detector.listener = null;
						detector.callback = null;
						if (detector.connection.listeners != null) {
							detector.connection.listeners.remove(detector);
						}
						manager.detector = null;
					}
				}
			}
		}
	}
}
