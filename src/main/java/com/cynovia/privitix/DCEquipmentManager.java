/*
 * A single manager per process wraps a CentralManager created with the FTMS service UUID and
 * receives all of its callbacks. Each address met in discovery gets one DCEquipment, which is
 * cached, so later sightings report the same object. connectEquipment needs both that cached
 * equipment and the central's peripheral. Scanning works only after initialize and the central's
 * initialized callback. After a connection, the manager queues service discovery on the
 * peripheral's GattWriter, and the equipment takes it from there.
 */
package com.cynovia.privitix;

import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.ParcelUuid;

import ble.central.BlePeripheral;
import ble.central.CentralManager;
import ble.central.CentralManagerListener;
import ble.central.GattWriter;

import java.util.HashMap;

/**
 * Finds and connects the fitness machines that advertise the FTMS service. A found machine becomes
 * a {@link DCTreadmill}, {@link DCEllipticalTrainer}, {@link DCRower} or {@link DCBike} after the
 * machine type of its FTMS service data; once connected its services are discovered and it takes
 * over the peripheral's events.
 */
public final class DCEquipmentManager implements CentralManagerListener {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static DCEquipmentManager instance;

    private CentralManager central;
    private DCEquipmentManagerCallback callback;
    /**
     * Only bleCentralManagerDidInitialized sets this; until then scanEquipments throws.
     */
    private boolean initializationState = false;
    /**
     * Keyed by Bluetooth address. Entries are only ever added, never removed on loss or
     * disconnect, so a machine that comes back keeps its object and sport data.
     */
    private final HashMap<String, DCEquipment> equipments = new HashMap<>();

    public interface DCEquipmentManagerCallback {
        void equipmentManagerDidInitialized();

        void equipmentManagerDidDiscoverEquipment(DCEquipment equipment);

        void equipmentManagerDidLostEquipment(DCEquipment equipment);

        void equipmentManagerDidConnectEquipment(DCEquipment equipment);

        void equipmentManagerDidDisconnectEquipment(DCEquipment equipment);

        void equipmentManagerDidUnBound();
    }

    /**
     * Synchronized so that two threads calling it for the first time still end up with one
     * instance.
     */
    public static synchronized DCEquipmentManager getInstance() {
        if (instance == null) {
            instance = new DCEquipmentManager();
        }
        return instance;
    }

    /** The central is ready once equipmentManagerDidInitialized has been called. */
    public void initialize(Context context) {
        // Registers this manager as the listener, so the central's callbacks below drive
        // initialization, discovery and connection.
        central = CentralManager.initialize(context, DCEquipment.FTMS_SERVICE_UUID, this);
    }

    public boolean getInitializationState() {
        return initializationState;
    }

    public void setCallBack(DCEquipmentManagerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        // False before initialize, when there is no central yet.
        return central != null && central.isScanning;
    }

    /** @throws IllegalArgumentException before the manager is initialized */
    public void scanEquipments() {
        if (!initializationState) {
            throw new IllegalArgumentException("DCEquipmentManager is not initialized");
        }
        // central is not null here, because the flag is set only from the central's own callback.
        central.scanForPeripherals();
    }

    public void stopScanEquipments() {
        if (central != null) {
            central.stopScan();
        }
    }

    /** Connects a machine found by the scan; an address not found yet is ignored. */
    public void connectEquipment(String address) {
        // If either the scanned peripheral or the cached equipment is missing, nothing happens and
        // no callback fires.
        BlePeripheral peripheral = central == null ? null : central.getPeripheral(address);
        DCEquipment equipment = equipments.get(address);
        if (peripheral == null || equipment == null) {
            return;
        }
        // The delegate is set before connecting so the equipment receives the service discovery
        // and GATT events that follow.
        equipment.mPeripheral = peripheral;
        peripheral.setDelegate(equipment);
        central.connect(peripheral);
    }

    public void cancelEquipmentConnection(DCEquipment equipment) {
        if (central != null && equipment != null && equipment.mPeripheral != null) {
            central.cancelPeripheralConnection(equipment.mPeripheral);
        }
    }

    /** Fitness Machine Type bits of the FTMS service data (flags byte, then two type bytes). */
    static DCEquipment createEquipment(String name, String address, byte[] serviceData) {
        // The type is the little-endian 16-bit field after the flags byte; missing data or data
        // under three bytes gives 0. For example, bytes 01 20 00 give 0x0020, a bike.
        int type = serviceData != null && serviceData.length >= 3 ? (serviceData[1] & 0xFF) | (serviceData[2] & 0xFF) << 8 : 0;
        // The bits are tested in the order bike, rower, elliptical, so when several are set the
        // first wins: 0x0022 is a bike. Anything else, including 0, becomes a treadmill.
        if ((type & 0x20) != 0) {
            return new DCBike(name, address);
        }
        if ((type & 0x10) != 0) {
            return new DCRower(name, address);
        }
        if ((type & 0x02) != 0) {
            return new DCEllipticalTrainer(name, address);
        }
        return new DCTreadmill(name, address);
    }

    @Override
    public void bleCentralManagerDidInitialized() {
        initializationState = true;
        if (callback != null) {
            callback.equipmentManagerDidInitialized();
        }
    }

    @Override
    public void bleCentralManagerDidDiscover(BlePeripheral peripheral, int rssi, boolean isConnectable) {
        // A machine seen again reuses its cached object, and the callback fires on every sighting,
        // not only the first.
        String address = peripheral.device.getAddress();
        DCEquipment equipment = equipments.get(address);
        if (equipment == null) {
            ScanRecord record = central.getScanRecord(peripheral);
            byte[] serviceData = record == null ? null : record.getServiceData(new ParcelUuid(DCEquipment.FTMS_SERVICE_UUID));
            // Prefers the advertised name and falls back to the device's name; the result may
            // still be null.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : peripheral.device.getName();
            equipment = createEquipment(name, address, serviceData);
            equipments.put(address, equipment);
        }
        if (callback != null) {
            callback.equipmentManagerDidDiscoverEquipment(equipment);
        }
    }

    @Override
    public void bleCentralManagerDidConnectPeripheral(BlePeripheral peripheral) {
        DCEquipment equipment = equipments.get(peripheral.device.getAddress());
        GattWriter writer = peripheral.bleService;
        // Connecting does not discover services by itself. Queuing this command and processing the
        // queue starts discovery, and the equipment's peripheralDidDiscoverServices then
        // subscribes to notifications.
        writer.commandQueue.offer(writer.new DiscoverServicesCommand(peripheral.device));
        writer.processCommands();
        // Fires right after discovery is queued, before the equipment has found its
        // characteristics.
        if (callback != null && equipment != null) {
            callback.equipmentManagerDidConnectEquipment(equipment);
        }
    }

    @Override
    public void bleCentralManagerDidDisconnectPeripheral(BlePeripheral peripheral) {
        // The cache entry and the equipment's mPeripheral are kept, so connectEquipment can
        // reconnect the same address.
        DCEquipment equipment = equipments.get(peripheral.device.getAddress());
        if (callback != null && equipment != null) {
            callback.equipmentManagerDidDisconnectEquipment(equipment);
        }
    }

    @Override
    public void bleCentralManagerDidLostDiscovered(BlePeripheral peripheral) {
        // The equipment stays cached, so a later sighting brings back the same object.
        DCEquipment equipment = equipments.get(peripheral.device.getAddress());
        if (callback != null && equipment != null) {
            callback.equipmentManagerDidLostEquipment(equipment);
        }
    }
}
