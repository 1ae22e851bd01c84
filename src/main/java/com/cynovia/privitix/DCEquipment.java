package com.cynovia.privitix;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import ble.central.BlePeripheral;
import ble.central.GattWriter;
import ble.central.PeripheralDelegate;

import com.cynovia.privitix.commands.DCGetInfoValueCommand;
import com.cynovia.privitix.ftms.DCFTMSCommandHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A fitness machine found by {@link DCEquipmentManager}: its Bluetooth name and address, the live
 * readings of its data notifications and the console's hot key state. The FTMS service and
 * characteristic UUIDs are the Bluetooth SIG assigned numbers. Once connected it is the delegate of
 * its peripheral: it turns on the FTMS notifications and hands every GATT event to its
 * {@link DCFTMSCommandHandler}, which fills the sport data.
 */
public abstract class DCEquipment implements PeripheralDelegate {
    /** Told the equipment's id once it was read (getEquipmentID). */
    public interface DCGetEquipmentIDCompletionBlock {
        void completed(DCEquipment equipment, String id);
    }

    public static final UUID FTMS_SERVICE_UUID = sig(0x1826);
    public static final UUID FTMS_MACHINE_FEATURE_UUID = sig(0x2ACC);
    public static final UUID FTMS_TREADMILL_DATA_UUID = sig(0x2ACD);
    public static final UUID FTMS_CROSS_TRAINER_DATA_UUID = sig(0x2ACE);
    public static final UUID FTMS_ROWER_DATA_UUID = sig(0x2AD1);
    public static final UUID FTMS_INDOOR_BIKE_DATA_UUID = sig(0x2AD2);
    public static final UUID FTMS_TRAINING_STATUS_UUID = sig(0x2AD3);
    public static final UUID FTMS_SUPPORTED_SPEED_RANGE_UUID = sig(0x2AD4);
    public static final UUID FTMS_SUPPORTED_INCLINATION_RANGE_UUID = sig(0x2AD5);
    public static final UUID FTMS_SUPPORTED_RESISTANCE_RANGE_UUID = sig(0x2AD6);
    public static final UUID FTMS_SUPPORTED_HEART_RATE_RANGE_UUID = sig(0x2AD7);
    public static final UUID FTMS_SUPPORTED_POWER_RANGE_UUID = sig(0x2AD8);
    public static final UUID FTMS_MACHINE_CONTROL_POINT_UUID = sig(0x2AD9);
    public static final UUID FTMS_MACHINE_STATUS_UUID = sig(0x2ADA);

    private static final String SIG_BASE = "-0000-1000-8000-00805f9b34fb";

    private static UUID sig(int shortUuid) {
        return UUID.fromString(String.format("%08x", shortUuid) + SIG_BASE);
    }

    private final String name;
    private final String address;
    /** 0 paused, 1 started or resumed, 2 stopped, from the console's keys; -1 before any. */
    private int hotKeyStatus = -1;
    public BlePeripheral mPeripheral;
    private DCFTMSCommandHandler ftmsCommandHandler;
    /** The console protocol's queue ({@link DCCommandHandler}), made once a console characteristic is found. */
    private DCCommandHandler commandHandler;
    /** The console's writable characteristic: in a vendor service, outside the SIG assigned numbers. */
    public BluetoothGattCharacteristic mWriteCharacteristic;
    /** The equipment mode, one of the bits 1, 2 and 4; a command is sent only in a mode it allows. */
    public int mMode = 1;
    public boolean mIsUpdatingConsole;
    public boolean mInMaintainMenu;
    public boolean isSlowConsole;
    public boolean isInclinedElliptical;
    private int errorNumber;

    protected DCEquipment(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public int getHotKeyStatus() { return hotKeyStatus; }
    public void setHotKeyStatus(int value) { hotKeyStatus = value; }

    public abstract DCSportData getSportData();

    /** Set once the equipment's id was read; nothing in the FTMS stand-in reads it back. */
    private boolean enableGetInfoValue;

    public void setEnableGetInfoValue(boolean value) { enableGetInfoValue = value; }

    /** Takes control of the machine (FTMS Request Control); the app asks for mode 2, its own control. */
    public void setMode(int mode, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        getFtmsCommandHandler().sendControlCommand(unit -> { mMode = mode; return done(completion); }, e -> failed(error, e));
    }

    /** Sets the console's key state (0 pause, 1 start or resume, 2 stop) through the FTMS control point. */
    public void setHotKey(int status, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        Function1<Unit, Unit> ok = unit -> { hotKeyStatus = status; return done(completion); };
        Function1<DCError, Unit> ko = e -> failed(error, e);
        if (status == 0) getFtmsCommandHandler().sendPauseCommand(ok, ko);
        else if (status == 2) getFtmsCommandHandler().sendStopCommand(ok, ko);
        else getFtmsCommandHandler().sendStartCommand(ok, ko);
    }

    /** Session state as setHotKey numbers it, with 3 resetting the machine's session data (FTMS Reset). */
    public void setSessionData(int state, DCCompletionBlock completion, DCCompletionBlockWithError error) {
        if (state == 3) getFtmsCommandHandler().sendResetCommand(unit -> done(completion), e -> failed(error, e));
        else setHotKey(state, completion, error);
    }

    /** FTMS carries no equipment id, so the stand-in reports that it has none. */
    public void getEquipmentID(DCGetEquipmentIDCompletionBlock completion, DCCompletionBlockWithError error) {
        error.completedWithError(this, new DCError(109, "equipment id not available over FTMS"));
    }

    public void setErrorNumber(int value) { errorNumber = value; }

    public String convertEquipmentModeToString(int mode) { return "mode " + mode; }

    /** The console command that reads its live values; none where the equipment has no console protocol. */
    protected DCGetInfoValueCommand newGetInfoValueCommand() { return null; }

    public boolean canGetInfoValue() {
        return enableGetInfoValue && mWriteCharacteristic != null && newGetInfoValueCommand() != null;
    }

    /** Queues the info command; its values go into the sport data before the completion is told. */
    public void getInfoValue(Function2<Map<String, Object>, DCError, Unit> completion) {
        DCGetInfoValueCommand command = newGetInfoValueCommand();
        command.setCompletionBlock((done, info) -> {
            applyInfoValues(info);
            completion.invoke(info, null);
        });
        command.setErrorBlock(e -> completion.invoke(null, e));
        getCommandHandler().addCommand(command);
    }

    private static Number value(Map<String, Object> info, String key, Number current) {
        Object value = info.get(key);
        return value instanceof Number ? (Number) value : current;
    }

    protected void applyInfoValues(Map<String, Object> info) {
        DCSportData data = getSportData();
        data.setCurrentSpeedKmPerHour(value(info, "currentSpeedKmPerHour", data.getCurrentSpeedKmPerHour()).floatValue());
        data.setCurrentSessionAverageSpeed(value(info, "currentSessionAverageSpeed", data.getCurrentSessionAverageSpeed()).floatValue());
        data.setAnalogHeartRate(value(info, "analogHeartRate", data.getAnalogHeartRate()).intValue());
        data.setCurrentSessionCumulativeKM(value(info, "currentSessionCumulativeKM", data.getCurrentSessionCumulativeKM()).floatValue());
        data.setCurrentSessionCumulativeKCal(value(info, "currentSessionCumulativeKCal", data.getCurrentSessionCumulativeKCal()).intValue());
        if (data instanceof DCSportData.Resistive) {
            DCSportData.Resistive resistive = (DCSportData.Resistive) data;
            resistive.setWatt(value(info, "watt", resistive.getWatt()).intValue());
            resistive.setCurrentRPM(value(info, "currentRPM", resistive.getCurrentRPM()).intValue());
            resistive.setTorqueResistanceLevel(value(info, "torqueResistanceLevel", resistive.getTorqueResistanceLevel()).intValue());
        }
        hotKeyStatus = value(info, "hotKeyStatus", hotKeyStatus).intValue();
        errorNumber = value(info, "errorNumber", errorNumber).intValue();
    }

    public synchronized DCCommandHandler getCommandHandler() {
        if (commandHandler == null) {
            commandHandler = new DCCommandHandler(this);
        }
        return commandHandler;
    }

    private Unit done(DCCompletionBlock completion) {
        completion.completed(this);
        return Unit.INSTANCE;
    }

    private Unit failed(DCCompletionBlockWithError error, DCError e) {
        error.completedWithError(this, e);
        return Unit.INSTANCE;
    }

    public synchronized DCFTMSCommandHandler getFtmsCommandHandler() {
        if (ftmsCommandHandler == null) {
            ftmsCommandHandler = new DCFTMSCommandHandler(this);
        }
        return ftmsCommandHandler;
    }

    /** BluetoothProfile's state of the peripheral: 0 disconnected ... 2 connected. */
    public int getConnectionState() {
        return mPeripheral == null ? 0 : mPeripheral.state;
    }

    @Override
    public void peripheralDidDiscoverServices(BlePeripheral peripheral, BluetoothGattService[] services, int status) {
        List<BluetoothGattCharacteristic> reads = new ArrayList<>();
        List<BluetoothGattCharacteristic> writes = new ArrayList<>();
        GattWriter writer = peripheral.bleService;
        for (BluetoothGattService service : services) {
            if (!FTMS_SERVICE_UUID.equals(service.getUuid())) {
                findConsoleCharacteristics(peripheral, service);
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    writer.commandQueue.offer(writer.new NotifyCommand(peripheral.device, characteristic));
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    reads.add(characteristic);
                }
                if (FTMS_MACHINE_CONTROL_POINT_UUID.equals(characteristic.getUuid())) {
                    writes.add(characteristic);
                }
            }
        }
        writer.processCommands();
        getFtmsCommandHandler().initControlPoint(writes, peripheral);
        getFtmsCommandHandler().initSupportedMachineFeature(reads, peripheral);
    }

    /** A vendor service's writable characteristic takes the console commands, its notifications bring the responses. */
    private void findConsoleCharacteristics(BlePeripheral peripheral, BluetoothGattService service) {
        if (service.getUuid().toString().endsWith(SIG_BASE)) {
            return;
        }
        GattWriter writer = peripheral.bleService;
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int properties = characteristic.getProperties();
            if (mWriteCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                mWriteCharacteristic = characteristic;
                getCommandHandler();
            }
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                writer.commandQueue.offer(writer.new NotifyCommand(peripheral.device, characteristic));
            }
        }
    }

    @Override
    public void peripheralDidReadValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, int status) {
        getFtmsCommandHandler().processFTMSReadDataResponse(peripheral, characteristic, status);
    }

    @Override
    public void peripheralDidWriteValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, int status) {
        getFtmsCommandHandler().processFTMSWriteDataResponseStatus(peripheral, characteristic, status);
    }

    @Override
    public void peripheralDidUpdateValueForCharacteristic(BlePeripheral peripheral, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mWriteCharacteristic != null && characteristic.getService() == mWriteCharacteristic.getService()) {
            getCommandHandler().processNotifyDataResponse(peripheral, characteristic, value);
            return;
        }
        getFtmsCommandHandler().processFTMSNotifyDataResponse(peripheral, characteristic, value);
    }

    @Override
    public void peripheralDidWriteValueForDescriptor(BlePeripheral peripheral, BluetoothGattDescriptor descriptor, int status) {
        getFtmsCommandHandler().processFTMSWriteDataResponseForDescriptor(peripheral, descriptor, status);
    }

    @Override
    public void peripheralDidReadRSSI(BlePeripheral peripheral, int rssi, int status) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ", " + address + ")";
    }
}
