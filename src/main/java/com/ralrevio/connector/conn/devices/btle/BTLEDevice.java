/*
 * Wraps one Bluetooth LE device around a BTLEGattSM, which owns the connection, the command queue
 * and the connection state, while this class adds device-level behaviour on top. The state machine
 * reports back through BTLeGattPursuitSMParentImpl: each read or notified value becomes a Packet
 * and goes to processPacket, and the discovery callback queues subscriptions and reads and then
 * creates or re-enables the characteristic helpers that match the discovered characteristics.
 * Helpers reach the device only through the shared CharacteristicHelperObserver. init must run
 * first because it starts the connection and registers Conn_Helper. Exclusive mode lets one client
 * id at a time limit notifications to chosen characteristic types, guarded by a lock object.
 * disconnect may be postponed while a firmware upgrade is cancelled or a shutdown command is sent.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorCfg;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.ActivityControl_Helper;
import com.ralrevio.connector.conn.characteristics.ActivityDownload_Helper;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPS_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPW_Helper;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.characteristics.CalibrationStatusHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.Conn_Helper;
import com.ralrevio.connector.conn.characteristics.DT_Helper;
import com.ralrevio.connector.conn.characteristics.DWE_Helper;
import com.ralrevio.connector.conn.characteristics.DeviceInfo_Helper;
import com.ralrevio.connector.conn.characteristics.FCP_HelperManager;
import com.ralrevio.connector.conn.characteristics.FD_Helper;
import com.ralrevio.connector.conn.characteristics.GenericCadenceHelper;
import com.ralrevio.connector.conn.characteristics.GenericGradeHelper;
import com.ralrevio.connector.conn.characteristics.GenericPowerHelper;
import com.ralrevio.connector.conn.characteristics.GenericSpeedHelper;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.characteristics.Headwind_Helper;
import com.ralrevio.connector.conn.characteristics.KickrAdvanced_Helper;
import com.ralrevio.connector.conn.characteristics.KickrCfgHelper;
import com.ralrevio.connector.conn.characteristics.KickrSerialCheckHelper;
import com.ralrevio.connector.conn.characteristics.MAM_Helper;
import com.ralrevio.connector.conn.characteristics.RFLKT_Helper;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.characteristics.RunCalib_Helper;
import com.ralrevio.connector.conn.characteristics.SpinDownAdvancedHelper;
import com.ralrevio.connector.conn.characteristics.TempHelper;
import com.ralrevio.connector.conn.characteristics.WCCP_Helper;
import com.ralrevio.connector.conn.characteristics.XMotion_Helper;
import com.ralrevio.connector.conn.characteristics.bolt.BCfgHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFileHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFitHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BNotifHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BSensorHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BShareHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWifiHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWorkoutHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEControlHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEMeasurementHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEProgramNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FESensorInputHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FETypeHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEUserDataControlPointHelper;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BTLEDevice extends BaseDevice {

    /**
     * Tagged with the connection params name so log lines from several devices can be told apart;
     * L() hands the same instance to callers.
     */
    private final Logger logger;

    /**
     * Kept as the concrete BTLE type so getBtleConnectionParams can return it without a cast; the
     * same object is also passed to the base constructor.
     */
    private final BTLEConnectionParams mBTLEConnectionParams;

    /**
     * Nearly every public method here delegates to this state machine. It is built in the
     * constructor, so it exists before init calls connect.
     */
    private final BTLEGattSM mBTLEGattSM;

    /**
     * Gives the characteristic helpers access to this device.
     */
    public class CharacteristicHelperObserver implements CharacteristicHelper.Observer,
            FCP_HelperManager.Observer, Conn_Helper.Observer {

        @Override
        public BTLEDevice getBtleDevice() {
            return BTLEDevice.this;
        }

        @Override
        public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
            return BTLEDevice.this.getCurrentCapability(capabilityType);
        }

        @Override
        public int getMaxPacketSize() {
            return BTLEDevice.this.getMaxPacketSize();
        }

        @Override
        public ProductType getProductType() {
            return BTLEDevice.this.getProductType();
        }

        @Override
        public boolean isConnected() {
            return BTLEDevice.this.isConnected();
        }

        @Override
        public void onFirmwareUpgradeRequired(String mcuVersion, String bleVersion) {
            // The device observer receives this BTLEDevice as the source, not the helper, so
            // listeners can tell which device needs the upgrade.
            getObserver().onFirmwareUpdateRequired(BTLEDevice.this, mcuVersion, bleVersion);
        }

        @Override
        public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
            getObserver().onNewCapabilityDetected(BTLEDevice.this, capabilityType);
        }

        @Override
        public boolean sendGetRssi() {
            // Only queues an RSSI read and returns whether it was queued; the value itself comes
            // back later through onReadRemoteRssi, which passes it to Conn_Helper.
            return getBtleDevice().sendGetRssi();
        }
    }

    /**
     * One observer instance is passed to every helper created in this class, so all helpers see
     * the same device through it.
     */
    private final CharacteristicHelperObserver mCharacteristicHelperObserver =
            new CharacteristicHelperObserver();

    /**
     * Holder for the id of the client in exclusive mode; null means no client holds it. The field
     * is read and written only inside synchronized blocks on exclusiveLock.
     */
    public class MustLock {
        String exclusiveModeClientId = null;
    }

    /**
     * Used both as the monitor and as the store for the exclusive client id, so the check and the
     * update of the id happen under one lock.
     */
    private final MustLock exclusiveLock = new MustLock();

    /**
     * Receives every callback from BTLEGattSM and routes it to packet processing, the helpers, the
     * device observer or the connection params.
     */
    private class BTLeGattPursuitSMParentImpl implements BTLEGattSM.Parent {

        @Override
        public void onCharacteristicRead(BTLECharacteristic.Type charType, boolean success, byte[] value) {
            // A failed read is logged at verbose level only, and a successful read with no data is
            // logged as an error; neither produces a packet.
            if (!success) {
                logger.v("onCharacteristicRead", charType, "FAILED");

            } else if (value == null) {
                logger.e("onCharacteristicRead", charType, "no data");
            } else {
                processCharacteristic(charType, value);
            }
        }

        @Override
        public void onCharacteristicWrite(BTLECharacteristic.Type charType, boolean success) {
        }

        @Override
        public void onCharacteristicChanged(BTLECharacteristic.Type charType, byte[] value) {
            // Notified and indicated values take the same path as successful reads, but without
            // the null check, so the value must not be null here because processCharacteristic
            // reads its length.
            processCharacteristic(charType, value);
        }

        private void processCharacteristic(BTLECharacteristic.Type charType, byte[] value) {
            // An empty payload is dropped with a warning before any Packet factory is called.
            if (value.length == 0) {
                logger.w("processCharacteristic 0 length packet", charType);
                return;
            }
            final Packet packet;
            // Power meter measurements need the legacy flag from the firmware control point helper
            // to be parsed; every other type goes through the generic factory keyed on the
            // characteristic type.
            if (charType == BTLECharacteristic.Type.CYC_POWER_METER_MEASUREMENT) {
                packet = Packet.create_CPMM_Packet(value, isLegacyCpmmDevice());
            } else {
                packet = Packet.create(charType, value);
            }
            // A null packet means the factory could not build one from these bytes; the raw bytes
            // are logged so the payload can be inspected.
            if (packet != null) {
                logger.v("Packet.create", charType, packet, Arrays.toString(value));
                onPacketReceived(packet);
            } else {
                logger.e("Packet.create FAILED", charType, Arrays.toString(value));
            }
        }

        private boolean isLegacyCpmmDevice() {
            // Returns false when no FCP_HelperManager is registered, for example before discovery
            // or when the device has no firmware control point, so such devices use the non-legacy
            // format.
            FCP_HelperManager firmwareControlPointHelper =
                    (FCP_HelperManager) getCharacteristicHelper(FCP_HelperManager.class);
            if (firmwareControlPointHelper != null) {
                return firmwareControlPointHelper.isLegacyCpmmDevice();
            }
            return false;
        }

        public void onPacketReceived(Packet packet) {
            // Hands the packet to the base device's processPacket, the single entry point for
            // parsed data.
            processPacket(packet);
        }

        @Override
        public Context getContext() {
            return BTLEDevice.this.getContext();
        }

        @Override
        public void onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
            logger.d("<< onDeviceConnectionStateChanged", sensorConnectionState);

            // Helpers learn of the state change first and the device observer second. The
            // analytics call only happens for states that report as connected.
            for (CharacteristicHelper helper : mHelpers.values()) {
                helper.onDeviceConnectionStateChanged(sensorConnectionState);
            }

            getObserver().onDeviceConnectionStateChanged(BTLEDevice.this, sensorConnectionState);

            if (sensorConnectionState.isConnected()) {
                GoogleAnalytics.btConnected(getContext(), getProductType());
            }
        }

        @Override
        public void onDeviceError(HardwareConnectorEnums.SensorConnectionError error) {
            logger.w("<< onDeviceError", error);

            getObserver().onDeviceError(BTLEDevice.this, error);
        }

        @Override
        public void onReadRemoteRssi(int rssi) {
            logger.d("<< onReadRemoteRssi", rssi);

            // The RSSI is stored in the connection params before Conn_Helper is told, and
            // Conn_Helper is notified only when it is registered, which init does.
            getConnectionParams().setRssi(rssi);

            Conn_Helper connHelper = (Conn_Helper) getCharacteristicHelper(Conn_Helper.class);
            if (connHelper != null) {
                connHelper.onRssi(rssi);
            }
        }

        @Override
        public boolean isDiscovering() {
            // Discovery is delegated to the device observer and is always scoped to the BTLE
            // network type.
            return getObserver().isDiscovering(HardwareConnectorTypes.NetworkType.BTLE);
        }

        @Override
        public DiscoveryResult startDiscovery(DiscoveryListener listener) {
            return getObserver().startDiscovery(listener, HardwareConnectorTypes.NetworkType.BTLE);
        }

        @Override
        public void stopDiscovery(DiscoveryListener listener) {
            getObserver().stopDiscovery(listener);
        }

        @Override
        public void onConnectedPoll(long rxCount) {}

        @Override
        public void onSetNotifResult(BTLECharacteristic.Type charType, boolean result) {}

        /**
         * Sets up notifications, reads and characteristic helpers for the discovered
         * characteristics.
         *
         * @param activeChars Characteristics present on the device.
         */
        @Override
        public void onCharacteristicsDiscovered(Set<BTLECharacteristic.Type> activeChars) {

            logger.d("<< onCharacteristicsDiscovered", activeChars.size());

            // The && short-circuits, so BOLT_FIT is removed only when BOLT_FILE is present. The
            // removal changes the caller's set, so BOLT_FIT then gets neither a subscription in
            // the next loop nor a helper in the switch below.
            if (activeChars.contains(BTLECharacteristic.Type.BOLT_FILE) &&
                    activeChars.remove(BTLECharacteristic.Type.BOLT_FIT)) {
                // When BOLT_FILE is present, BOLT_FIT is ignored
                logger.i("onCharacteristicsDiscovered BOLT_FILE found, ignoring BOLT_FIT ");
            }

            for (BTLECharacteristic.Type type : activeChars) {
                // Indication wins over notification for a type that needs both; types that need
                // neither get no subscription here, although they may still be read below.
                if (type.requiresIndicate()) {
                    mBTLEGattSM.queueSetNotif(type, BTLECommandSetNotifType.INDIC);
                } else if (type.requiresNotification(getProductType())) {
                    mBTLEGattSM.queueSetNotif(type, BTLECommandSetNotifType.NOTIF);
                }
            }

            // Reads are queued for every readable type the state machine knows, not only for the
            // types in activeChars.
            for (BTLECharacteristic.Type type : mBTLEGattSM.getReadableCharTypes()) {
                mBTLEGattSM.queueRead(type);
            }

            // The RSSI read is queued after the subscriptions and reads, so Conn_Helper gets a
            // first RSSI value right after discovery.
            mBTLEGattSM.queueReadRssi();

            Context context = getContext();

            // Add helpers based on the characteristics present on the device.

            Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> helpers =
                    copyHelpers();

            // Every existing helper except Conn_Helper is disabled first; each helper whose
            // characteristics are still present is enabled again further down. After a rediscovery
            // that lost a characteristic, its helper stays registered but disabled. Lookups below
            // use the map from copyHelpers, while registerHelper adds to the device's own map. On
            // the first discovery that map holds only the Conn_Helper from init, so each matching
            // helper is created.
            for (CharacteristicHelper chh : helpers.values()) {
                if (!(chh instanceof Conn_Helper)) // except Conn_Helper
                {
                    chh.disable();
                }
            }

            // The RFLKT helper needs both the display and the data transfer control point
            boolean hasDisplayControlPoint =
                    activeChars.contains(BTLECharacteristic.Type.DISPLAY_CONTROL_POINT);
            boolean hasDataTransferControlPoint =
                    activeChars.contains(BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT);
            // Both control points are needed for RFLKT_Helper; with only one of them a warning is
            // logged and no helper is created or enabled.
            if (hasDisplayControlPoint && hasDataTransferControlPoint) {
                CharacteristicHelper rflktHelper = helpers.get(RFLKT_Helper.class);
                if (rflktHelper != null) {
                    logger.i("onCharacteristicsDiscovered special RFLKT helper already exists");
                    rflktHelper.enable();
                } else {
                    logger.i("onCharacteristicsDiscovered special RFLKT helper created");
                    registerHelper(
                            new RFLKT_Helper(mCharacteristicHelperObserver, BTLECharacteristic.Type.DISPLAY_CONTROL_POINT, BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT, context));
                }
            } else if (hasDisplayControlPoint || hasDataTransferControlPoint) {
                logger.w("onCharacteristicsDiscovered insufficient characteristics for RFLKT",
                        hasDisplayControlPoint, hasDataTransferControlPoint);
            }

            boolean hasBatteryLevel =
                    activeChars.contains(BTLECharacteristic.Type.BATTERY_LEVEL);
            boolean hasBatteryLevelState =
                    activeChars.contains(BTLECharacteristic.Type.BATTERY_LEVEL_STATE);
            boolean hasBatteryPowerState =
                    activeChars.contains(BTLECharacteristic.Type.BATTERY_POWER_STATE);
            // Any one of the three battery characteristics is enough. Batt_Helper also receives
            // the state machine itself.
            if (hasBatteryLevel || hasBatteryLevelState || hasBatteryPowerState) {
                CharacteristicHelper battHelper = helpers.get(Batt_Helper.class);
                if (battHelper != null) {
                    logger.i("onCharacteristicsDiscovered special battery helper already exists");
                    battHelper.enable();
                } else {
                    logger.i("onCharacteristicsDiscovered special battery helper created");
                    registerHelper(new Batt_Helper(mCharacteristicHelperObserver, mBTLEGattSM));
                }
            }

            // DeviceInfo_Helper is created or enabled whatever characteristics were found. It
            // takes the connection params id as its serial and receives both the observer and this
            // device.
            CharacteristicHelper deviceInfoHelper = helpers
                    .get(DeviceInfo_Helper.class);
            if (deviceInfoHelper != null) {
                logger.i("onCharacteristicsDiscovered special device info helper already exists");
                deviceInfoHelper.enable();
            } else {
                logger.i("onCharacteristicsDiscovered special device info helper created");
                String serial = getConnectionParams().getId();
                registerHelper(new DeviceInfo_Helper(getContext(), serial,
                        mCharacteristicHelperObserver, BTLEDevice.this));
            }

            boolean hasNordicDfuControlPointCharacteristic =
                    activeChars.contains(BTLECharacteristic.Type.NORDIC_DFU_CONTROL_POINT);
            boolean hasNordicDfuPacketCharacteristic =
                    activeChars.contains(BTLECharacteristic.Type.NORDIC_DFU_PACKET);
            // getFirmwareControlPointHelper looks in the device's live helper map, so only an
            // FCP_HelperManager registered before this point counts; the FIRMWARE_CONTROL_POINT
            // case in the switch runs later. Without one, the observer gets
            // BTLE_UNEXPECTED_DFU_DEVICE.
            if (hasNordicDfuControlPointCharacteristic && hasNordicDfuPacketCharacteristic) {
                FCP_HelperManager fwCpHelper = getFirmwareControlPointHelper();
                if (fwCpHelper == null) {
                    logger.e(
                            "onCharacteristicsDiscovered nordic dfu characteristics received, but no firmware helper found");
                    getObserver().onDeviceError(BTLEDevice.this,
                            HardwareConnectorEnums.SensorConnectionError.BTLE_UNEXPECTED_DFU_DEVICE);
                } else {
                    fwCpHelper.setDfuCharacteristicsRcvdGen3();
                }
            } else if (hasNordicDfuControlPointCharacteristic || hasNordicDfuPacketCharacteristic) {
                logger.e("onCharacteristicsDiscovered only one nordic dfu characteristic received",
                        hasNordicDfuControlPointCharacteristic, hasNordicDfuPacketCharacteristic);
            }

            boolean hasWahooDfuControlPointCharacteristic =
                    activeChars.contains(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT);
            boolean hasWahooDfuPacketCharacteristic =
                    activeChars.contains(BTLECharacteristic.Type.WAHOO_DFU_PACKET);
            // For this second DFU pair a missing FCP_HelperManager is created, with true as its
            // second argument, where the switch below passes false. An existing one is flagged
            // with setDfuCharacteristicsRcvdGen4 instead.
            if (hasWahooDfuPacketCharacteristic && hasWahooDfuControlPointCharacteristic) {
                FCP_HelperManager fwCpHelper = getFirmwareControlPointHelper();
                if (fwCpHelper == null) {
                    fwCpHelper = new FCP_HelperManager(getContext(), true,
                            mCharacteristicHelperObserver);
                    registerHelper(fwCpHelper);
                } else {
                    fwCpHelper.setDfuCharacteristicsRcvdGen4();
                }
            } else if (hasWahooDfuControlPointCharacteristic || hasWahooDfuPacketCharacteristic) {
                logger.e("onCharacteristicsDiscovered only one wahoo dfu characteristic received",
                        hasWahooDfuControlPointCharacteristic, hasWahooDfuPacketCharacteristic);
            }

            boolean hasFD1 = activeChars.contains(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
            boolean hasFD2 = activeChars.contains(BTLECharacteristic.Type.FIRMWARE_DEBUG);
            // FD_Helper needs both the firmware control point and the debug characteristic; with
            // only one of them nothing is logged and no helper is set up.
            if (hasFD1 && hasFD2) {
                CharacteristicHelper fdHelper = helpers.get(FD_Helper.class);
                if (fdHelper != null) {
                    logger.i("onCharacteristicsDiscovered special FD_Helper already exists");
                    fdHelper.enable();
                } else {
                    logger.i("onCharacteristicsDiscovered special FD_Helper created");
                    registerHelper(
                            new FD_Helper(mCharacteristicHelperObserver, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, BTLECharacteristic.Type.FIRMWARE_DEBUG));
                }
            }

            // Each case uses the same pattern: look the helper class up in the copied map, create
            // and register it when absent, otherwise enable it. Types without a case get no helper
            // from this loop. Several cases set up more than one helper that shares one
            // characteristic.
            for (BTLECharacteristic.Type type : activeChars) {

                switch (type) {
                    case CYC_POWER_METER_CONTROL_POINT: {
                        CharacteristicHelper cpmCpHelper =
                                helpers.get(CPMCPS_Helper.class);
                        if (cpmCpHelper == null) {
                            registerHelper(new CPMCPS_Helper(
                                    mCharacteristicHelperObserver,
                                    BTLECharacteristic.Type.CYC_POWER_METER_CONTROL_POINT));
                        } else {
                            cpmCpHelper.enable();
                        }
                        break;
                    }

                    case CYC_POWER_METER_MEASUREMENT: {
                        // The packets CPMM_Helper receives are built in processCharacteristic
                        // using the legacy flag from the firmware control point helper.
                        CharacteristicHelper cpmHelper = helpers.get(CPMM_Helper.class);
                        if (cpmHelper == null) {
                            registerHelper(new CPMM_Helper(mCharacteristicHelperObserver));
                        } else {
                            cpmHelper.enable();
                        }
                        break;
                    }

                    case FIRMWARE_CONTROL_POINT: {
                        CharacteristicHelper fcpHelper = helpers.get(FCP_HelperManager.class);
                        if (fcpHelper == null) {
                            // Created with false as the second argument, unlike the DFU branch
                            // above, which passes true.
                            registerHelper(new FCP_HelperManager(context, false,
                                    mCharacteristicHelperObserver));
                        } else {
                            fcpHelper.enable();
                        }
                        break;
                    }

                    // Five helpers share this one control point: the control point helper itself,
                    // spin down, calibration status, trainer config and serial check.
                    case CYC_POWER_METER_WAHOO_CONTROL_POINT: {
                        CharacteristicHelper cpmWaCpHelper =
                                helpers.get(CPMCPW_Helper.class);
                        if (cpmWaCpHelper == null) {
                            registerHelper(new CPMCPW_Helper(mCharacteristicHelperObserver, context));
                        } else {
                            cpmWaCpHelper.enable();
                        }

                        CharacteristicHelper spinDownHelper =
                                helpers.get(SpinDownAdvancedHelper.class);
                        if (spinDownHelper == null) {
                            registerHelper(
                                    new SpinDownAdvancedHelper(mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT));
                        } else {
                            spinDownHelper.enable();
                        }

                        CharacteristicHelper calStatusHelper =
                                helpers.get(CalibrationStatusHelper.class);
                        if (calStatusHelper == null) {
                            registerHelper(
                                    new CalibrationStatusHelper(mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT));
                        } else {
                            calStatusHelper.enable();
                        }

                        CharacteristicHelper kickrCfgHelper =
                                helpers.get(KickrCfgHelper.class);
                        if (kickrCfgHelper == null) {
                            registerHelper(
                                    new KickrCfgHelper(mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT));
                        } else {
                            kickrCfgHelper.enable();
                        }

                        CharacteristicHelper kickrSerialHelper =
                                helpers.get(KickrSerialCheckHelper.class);
                        if (kickrSerialHelper == null) {
                            registerHelper(
                                    new KickrSerialCheckHelper(mCharacteristicHelperObserver, BTLECharacteristic.Type.CYC_POWER_METER_WAHOO_CONTROL_POINT));
                        } else {
                            kickrSerialHelper.enable();
                        }
                        break;
                    }

                    // The advanced trainer control point gets its own helper, separate from the
                    // five set up on the control point above.
                    case WAHOO_ADVANCED_TRAINER_CONTROL_POINT: {
                        CharacteristicHelper advControlHelper =
                                helpers.get(KickrAdvanced_Helper.class);
                        if (advControlHelper == null) {
                            registerHelper(new KickrAdvanced_Helper(mCharacteristicHelperObserver, BTLECharacteristic.Type.WAHOO_ADVANCED_TRAINER_CONTROL_POINT));
                        } else {
                            advControlHelper.enable();
                        }
                        break;
                    }

                    case HEART_RATE_MEASUREMENT: {
                        // HRM_Helper is also set up by the FITNESS_MACHINE_MEASUREMENT case, so a
                        // fitness machine without a heart rate measurement characteristic still
                        // gets one.
                        CharacteristicHelper hrmHelper = helpers.get(HRM_Helper.class);
                        if (hrmHelper == null) {
                            registerHelper(new HRM_Helper(mCharacteristicHelperObserver));
                        } else {
                            hrmHelper.enable();
                        }
                        break;
                    }

                    // WCCP_Helper is the helper disconnect uses to send a shutdown before a
                    // delayed disconnect.
                    case WAHOO_CONNECTION_CONTROL_POINT: {
                        CharacteristicHelper wccHelper = helpers.get(WCCP_Helper.class);
                        if (wccHelper == null) {
                            registerHelper(new WCCP_Helper(mCharacteristicHelperObserver, BTLECharacteristic.Type.WAHOO_CONNECTION_CONTROL_POINT));
                        } else {
                            wccHelper.enable();
                        }
                        break;
                    }

                    case RSC_MEASUREMENT: {
                        CharacteristicHelper rscmHelper = helpers.get(RSCM_Helper.class);
                        if (rscmHelper == null) {
                            registerHelper(new RSCM_Helper(mCharacteristicHelperObserver));
                        } else {
                            rscmHelper.enable();
                        }
                        break;
                    }

                    case CSC_MEASUREMENT: {
                        CharacteristicHelper cscmHelper = helpers.get(CSCM_Helper.class);
                        if (cscmHelper == null) {
                            registerHelper(new CSCM_Helper(mCharacteristicHelperObserver));
                        } else {
                            cscmHelper.enable();
                        }
                        break;
                    }

                    case TICKRX_CONTROL_POINT:
                        // Three helpers are set up for this control point; ActivityControl_Helper
                        // takes no characteristic type, unlike the other two.
                        CharacteristicHelper actHdHelper =
                                helpers.get(ActivityDownload_Helper.class);
                        if (actHdHelper == null) {
                            registerHelper(
                                    new ActivityDownload_Helper(mCharacteristicHelperObserver, BTLECharacteristic.Type.TICKRX_CONTROL_POINT));
                        } else {
                            actHdHelper.enable();
                        }

                        CharacteristicHelper runCalHelper = helpers.get(RunCalib_Helper.class);
                        if (runCalHelper == null) {
                            registerHelper(
                                    new RunCalib_Helper(context, mCharacteristicHelperObserver, BTLECharacteristic.Type.TICKRX_CONTROL_POINT));
                        } else {
                            runCalHelper.enable();
                        }

                        CharacteristicHelper actHelper = helpers.get(ActivityControl_Helper.class);
                        if (actHelper == null) {
                            registerHelper(new ActivityControl_Helper(mCharacteristicHelperObserver));
                        } else {
                            actHelper.enable();
                        }

                        break;

                    case BOLT_MAN:
                        // One characteristic type drives three helpers here; none of their
                        // constructors is given a characteristic type.
                        CharacteristicHelper mamHelper = helpers.get(MAM_Helper.class);
                        if (mamHelper == null) {
                            registerHelper(new MAM_Helper(context, mCharacteristicHelperObserver));
                        } else {
                            mamHelper.enable();
                        }

                        CharacteristicHelper mtfHelper = helpers.get(DT_Helper.class);
                        if (mtfHelper == null) {
                            registerHelper(new DT_Helper(mCharacteristicHelperObserver));
                        } else {
                            mtfHelper.enable();
                        }

                        CharacteristicHelper xMotionHelper = helpers.get(XMotion_Helper.class);
                        if (xMotionHelper == null) {
                            registerHelper(new XMotion_Helper(mCharacteristicHelperObserver));
                        } else {
                            xMotionHelper.enable();
                        }
                        break;

                    case DWE_BAROM_PARAMETERS: {
                        // The barometer parameter characteristic brings up DWE_Helper together
                        // with the pressure and air temperature helpers.
                        CharacteristicHelper dweHelper = helpers.get(DWE_Helper.class);
                        if (dweHelper == null) {
                            registerHelper(new DWE_Helper(context, mCharacteristicHelperObserver));
                        } else {
                            dweHelper.enable();
                        }

                        CharacteristicHelper pressTempHelper = helpers.get(BaromHelper.class);
                        if (pressTempHelper == null) {
                            registerHelper(new BaromHelper(mCharacteristicHelperObserver));
                        } else {
                            pressTempHelper.enable();
                        }

                        CharacteristicHelper airTempHelper = helpers.get(TempHelper.class);
                        if (airTempHelper == null) {
                            registerHelper(new TempHelper(mCharacteristicHelperObserver));
                        } else {
                            airTempHelper.enable();
                        }
                        break;
                    }

                    case HEADWIND_CALIBRATION_CONTROL_POINT: {
                        CharacteristicHelper hdwdCalHelper = helpers.get(Headwind_Helper.class);
                        if (hdwdCalHelper == null) {
                            registerHelper(new Headwind_Helper(mCharacteristicHelperObserver));
                        } else {
                            hdwdCalHelper.enable();
                        }
                        break;
                    }

                    case BOLT_CFG: {
                        CharacteristicHelper boltCfgHelper = helpers.get(BCfgHelper.class);
                        if (boltCfgHelper == null) {
                            registerHelper(new BCfgHelper(mCharacteristicHelperObserver));
                        } else {
                            boltCfgHelper.enable();
                        }
                        break;
                    }

                    case BOLT_FIT: {
                        // Only reached when BOLT_FILE is absent, because BOLT_FIT was removed from
                        // activeChars otherwise.
                        CharacteristicHelper bfitHelper = helpers.get(BFitHelper.class);
                        if (bfitHelper == null) {
                            registerHelper(new BFitHelper(mCharacteristicHelperObserver));
                        } else {
                            bfitHelper.enable();
                        }
                        break;
                    }

                    case BOLT_FILE: {
                        // When present, this file helper replaces the BFitHelper path, since
                        // BOLT_FIT was dropped at the start of this method.
                        CharacteristicHelper bfileHelper = helpers.get(BFileHelper.class);
                        if (bfileHelper == null) {
                            registerHelper(new BFileHelper(mCharacteristicHelperObserver));
                        } else {
                            bfileHelper.enable();
                        }
                        break;
                    }

                    case BOLT_FITX: {
                        CharacteristicHelper bShareHelper = helpers.get(BShareHelper.class);
                        if (bShareHelper == null) {
                            registerHelper(new BShareHelper(mCharacteristicHelperObserver));
                        } else {
                            bShareHelper.enable();
                        }
                        break;
                    }

                    case BOLT_FIT_CALC: {
                        CharacteristicHelper bCalculatedHelper = helpers.get(BWorkoutHelper.class);
                        if (bCalculatedHelper == null) {
                            registerHelper(new BWorkoutHelper(mCharacteristicHelperObserver));
                        } else {
                            bCalculatedHelper.enable();
                        }
                        break;
                    }

                    case BOLT_NOTIF: {
                        CharacteristicHelper bNotifHelper = helpers.get(BNotifHelper.class);
                        if (bNotifHelper == null) {
                            registerHelper(new BNotifHelper(mCharacteristicHelperObserver, BTLECharacteristic.Type.BOLT_NOTIF));
                        } else {
                            bNotifHelper.enable();
                        }
                        break;
                    }

                    case BOLT_SENSOR: {
                        CharacteristicHelper boltSensorHelper = helpers.get(BSensorHelper.class);
                        if (boltSensorHelper == null) {
                            registerHelper(new BSensorHelper(mCharacteristicHelperObserver));
                        } else {
                            boltSensorHelper.enable();
                        }
                        break;
                    }

                    case BOLT_WIFI: {
                        CharacteristicHelper wifiHelper = helpers.get(BWifiHelper.class);
                        if (wifiHelper == null) {
                            registerHelper(new BWifiHelper(mCharacteristicHelperObserver));
                        } else {
                            wifiHelper.enable();
                        }
                        break;
                    }

                    case FITNESS_MACHINE_MEASUREMENT: {
                        // A single fitness machine measurement characteristic brings up six
                        // helpers: the measurement helper plus heart rate, speed, power, cadence
                        // and grade.
                        CharacteristicHelper fePayHelper =
                                helpers.get(FEMeasurementHelper.class);
                        if (fePayHelper == null) {
                            registerHelper(new FEMeasurementHelper(mCharacteristicHelperObserver));
                        } else {
                            fePayHelper.enable();
                        }

                        CharacteristicHelper hrmIntHelper = helpers.get(HRM_Helper.class);
                        if (hrmIntHelper == null) {
                            registerHelper(new HRM_Helper(mCharacteristicHelperObserver));
                        } else {
                            hrmIntHelper.enable();
                        }

                        CharacteristicHelper speedHelper =
                                helpers.get(GenericSpeedHelper.class);
                        if (speedHelper == null) {
                            registerHelper(new GenericSpeedHelper(mCharacteristicHelperObserver));
                        } else {
                            speedHelper.enable();
                        }

                        CharacteristicHelper powerHelper = helpers.get(GenericPowerHelper.class);
                        if (powerHelper == null) {
                            registerHelper(new GenericPowerHelper(mCharacteristicHelperObserver));
                        } else {
                            powerHelper.enable();
                        }

                        CharacteristicHelper cadenceHelper =
                                helpers.get(GenericCadenceHelper.class);
                        if (cadenceHelper == null) {
                            registerHelper(new GenericCadenceHelper(mCharacteristicHelperObserver));
                        } else {
                            cadenceHelper.enable();
                        }

                        CharacteristicHelper gradeHelper = helpers.get(GenericGradeHelper.class);
                        if (gradeHelper == null) {
                            registerHelper(new GenericGradeHelper(mCharacteristicHelperObserver));
                        } else {
                            gradeHelper.enable();
                        }
                        break;
                    }
                    // Each fitness machine characteristic from here down maps to exactly one
                    // helper.
                    case FITNESS_MACHINE_STATUS: {
                        CharacteristicHelper feackHelper = helpers.get(FEStateHelper.class);
                        if (feackHelper == null) {
                            registerHelper(new FEStateHelper(mCharacteristicHelperObserver));
                        } else {
                            feackHelper.enable();
                        }
                        break;
                    }

                    case FITNESS_MACHINE_NAME: {

                        CharacteristicHelper nameHelper = helpers.get(FEStateNameHelper.class);
                        if (nameHelper == null) {
                            registerHelper(new FEStateNameHelper(mCharacteristicHelperObserver));
                        } else {
                            nameHelper.enable();
                        }
                        break;
                    }

                    case FITNESS_MACHINE_TYPE: {

                        CharacteristicHelper feTypeHelper = helpers.get(FETypeHelper.class);
                        if (feTypeHelper == null) {
                            registerHelper(new FETypeHelper(mCharacteristicHelperObserver));
                        } else {
                            feTypeHelper.enable();
                        }
                        break;
                    }

                    case FITNESS_PROGRAM_NAME: {

                        CharacteristicHelper feProgrmNameHelper =
                                helpers.get(FEProgramNameHelper.class);
                        if (feProgrmNameHelper == null) {
                            registerHelper(new FEProgramNameHelper(mCharacteristicHelperObserver));
                        } else {
                            feProgrmNameHelper.enable();
                        }
                        break;
                    }

                    // The helpers for these three control points take their characteristic type in
                    // the constructor, like the control point helpers further up.
                    case GYMCONN_FE_SENSOR_MEASUREMENT_INPUT: {
                        CharacteristicHelper feSensorHelper = helpers.get(FESensorInputHelper.class);
                        if (feSensorHelper == null) {
                            registerHelper(new FESensorInputHelper(
                                    mCharacteristicHelperObserver, BTLECharacteristic.Type.GYMCONN_FE_SENSOR_MEASUREMENT_INPUT));
                        } else {
                            feSensorHelper.enable();
                        }
                        break;
                    }

                    case GYMCONN_FE_USER_DATA_CONTROL_POINT: {
                        CharacteristicHelper feSUserDataHelper =
                                helpers.get(FEUserDataControlPointHelper.class);
                        if (feSUserDataHelper == null) {
                            registerHelper(new FEUserDataControlPointHelper(
                                    mCharacteristicHelperObserver, BTLECharacteristic.Type.GYMCONN_FE_USER_DATA_CONTROL_POINT));
                        } else {
                            feSUserDataHelper.enable();
                        }
                        break;
                    }

                    case GYMCONN_FE_CONTROL_CONTROL_POINT: {
                        CharacteristicHelper feControlHelper = helpers.get(FEControlHelper.class);
                        if (feControlHelper == null) {
                            registerHelper(new FEControlHelper(
                                    mCharacteristicHelperObserver, BTLECharacteristic.Type.GYMCONN_FE_CONTROL_CONTROL_POINT));
                        } else {
                            feControlHelper.enable();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The lint suppression covers the hard-coded external storage path used for the marker file
     * below.
     */
    @SuppressLint("SdCardPath")
    public BTLEDevice(Context context, BTLEConnectionParams mBtleConnectionParams, Observer deviceObserver) {
        super(context, mBtleConnectionParams, deviceObserver);

        // The params name is used both in the logger tag and as the state machine's name.
        final String connectionParamsName = mBtleConnectionParams.getName();
        this.logger = new Logger("BTLEDevice-" + connectionParamsName);
        this.mBTLEConnectionParams = mBtleConnectionParams;

        BluetoothDevice mBtleDevice = mBtleConnectionParams.getBluetoothDevice();

        // A new HardwareConnectorCfg is built for each device from the context and handed only to
        // the state machine.
        HardwareConnectorCfg cfg = new HardwareConnectorCfg(context);

        // The parent implementation is an inner class, so the callbacks it receives from the state
        // machine use this device's logger, helpers and observer.
        mBTLEGattSM = new BTLEGattSM(new BTLeGattPursuitSMParentImpl(), cfg, mBtleDevice, connectionParamsName);

        final ProductType productType = mBtleConnectionParams.getProductType();

        // Only the first two product types in this switch always request a large MTU; the third
        // requests it unless a marker file exists, and every other type requests nothing. The
        // request is made here, before init calls connect.
        switch (productType) {
            case WAHOO_ELEMNT:
            case WAHOO_ELEMNT_BOLT:
                mBTLEGattSM.requestLargeMtu();
                return;

            case WAHOO_ELEMNT_RIVAL:
                // If the cfg file exists, the large MTU request is skipped
                try {
                    // A file that exists and is a regular file skips the MTU request; any
                    // exception from the check is swallowed and the request goes ahead as if the
                    // file were absent.
                    File f = new File("/sdcard/cfg_rnnr_no_mtu");
                    if (f.isFile()) {
                        logger.v("BTLEDevice cfg_rnnr_no_mtu cfg found");
                        return;
                    }
                } catch (Exception e) {
                }
                mBTLEGattSM.requestLargeMtu();
                return;

            default:
                return;
        }
    }

    @Override
    public Logger L() {
        return logger;
    }

    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        // Both this override and getSensorConnectionState read the same state from the state
        // machine.
        return mBTLEGattSM.getSensorConnectionState();
    }

    public HardwareConnectorEnums.SensorConnectionState getSensorConnectionState() {
        return mBTLEGattSM.getSensorConnectionState();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // BTLEDevice Specific Stuff
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public FCP_HelperManager getFirmwareControlPointHelper() {
        // The cast follows from the lookup key; the result is null when no firmware control point
        // helper is registered.
        return (FCP_HelperManager) getCharacteristicHelper(FCP_HelperManager.class);
    }

    public FirmwareChecker2 getFirmwareChecker() {
        // Returns null when there is no firmware control point helper, so callers must check for
        // null before use.
        FCP_HelperManager firmwareControlPointHelper = getFirmwareControlPointHelper();
        if (firmwareControlPointHelper != null) {
            return firmwareControlPointHelper.getFirmwareChecker();
        } else {
            return null;
        }
    }

    /**
     * Only the client that holds exclusive mode can release it. With no holder, or a different id,
     * an analytics error is sent and false is returned without touching the subscriptions.
     * Example: with client A holding, releaseExclusiveMode("B") returns false and A keeps the
     * lock. On success the id is cleared first, then the default subscriptions are restored.
     */
    public boolean releaseExclusiveMode(String requestingClientId) {
        synchronized (exclusiveLock) {
            if ((exclusiveLock.exclusiveModeClientId == null)
                    || !exclusiveLock.exclusiveModeClientId.equals(requestingClientId)) {
                GoogleAnalytics.error(getContext(), "BTLEGatt", "releaseExclusiveMode",
                        "Invalid client: existing", exclusiveLock.exclusiveModeClientId, ", requesting",
                        requestingClientId);

                return false;
            }

            logger.i("releaseExclusiveMode", requestingClientId);

            exclusiveLock.exclusiveModeClientId = null;

            final ProductType productType = getBtleConnectionParams().getProductType();

            Set<BTLECharacteristic.Type> chars = mBTLEGattSM.getAll();

            // First pass: types that need neither indication nor notification are turned off,
            // because exclusive mode may have turned them on for its client.
            for (BTLECharacteristic.Type type : chars) {
                if (!type.requiresIndicate() && !type.requiresNotification(productType)) {
                    boolean queued = queueSetNotif(type, false).success();
                    logger.ve(queued, "releaseExclusiveMode queueSetNotif", type, "DISABLE",
                            queued ? "OK" : "FAILED");
                }
            }

            // Indication types are re-enabled with INDIC and the others with NOTIF. Queue
            // failures are only logged, and the method still returns true.
            for (BTLECharacteristic.Type type : chars) {
                if (type.requiresIndicate()) {
                    boolean queued = mBTLEGattSM.queueSetNotif(type,
                            BTLECommandSetNotifType.INDIC).success();
                    logger.ve(queued, "releaseExclusiveMode queueSetNotif", type, "INDIC",
                            queued ? "OK" : "FAILED");
                } else if (type.requiresNotification(productType)) {
                    boolean queued = queueSetNotif(type, true).success();
                    logger.ve(queued, "releaseExclusiveMode queueSetNotif", type, "ENABLE",
                            queued ? "OK" : "FAILED");
                }
            }
        }

        // Reached only after a successful release; a rejected release returned false inside the
        // lock.
        return true;
    }

    /**
     * A repeat request from the holder returns true without queueing anything again, and a request
     * while another client holds the lock returns false. Otherwise the id is recorded, every known
     * characteristic not listed is turned off, and the listed ones are turned on. Example: known
     * {A, B, C} with types [B] disables A and C, then enables B with indication or notification as
     * B requires. Listed types the state machine does not know are ignored; an empty list disables
     * everything. Queue failures are only logged.
     */
    public boolean requestExclusiveMode(String requestingClientId,
                                        BTLECharacteristic.Type... types) {
        synchronized (exclusiveLock) {
            if (exclusiveLock.exclusiveModeClientId != null) {
                if (exclusiveLock.exclusiveModeClientId.equals(requestingClientId)) {
                    logger.w("requestExclusiveMode", requestingClientId, "already exclusive");
                    return true;
                } else {
                    logger.e("requestExclusiveMode cannot enter", requestingClientId, "busy with",
                            exclusiveLock.exclusiveModeClientId);

                    return false;
                }
            }

            logger.i("requestExclusiveMode", requestingClientId);

            exclusiveLock.exclusiveModeClientId = requestingClientId;

            // Arrays.asList gives a fixed-size list; it is only used for contains checks in the
            // two loops below.
            List<BTLECharacteristic.Type> exclusiveTypes = Arrays.asList(types);

            Set<BTLECharacteristic.Type> chars = mBTLEGattSM.getAll();

            // All DISABLE commands are queued before any enable command, in the same order used by
            // releaseExclusiveMode.
            for (BTLECharacteristic.Type t : chars) {
                if (!exclusiveTypes.contains(t)) {
                    boolean queued = queueSetNotif(t, false).success();
                    logger.ve(queued, "requestExclusiveMode queueSetNotif", t, "DISABLE",
                            queued ? "OK" : "FAILED");
                }
            }

            for (BTLECharacteristic.Type t : chars) {
                if (exclusiveTypes.contains(t)) {
                    // Indication types need INDIC, which the boolean queueSetNotif overload cannot
                    // express, so the state machine is called directly for them.
                    boolean queued = (t.requiresIndicate()
                            ? mBTLEGattSM.queueSetNotif(t, BTLECommandSetNotifType.INDIC)
                            : queueSetNotif(t, true)).success();
                    logger.ve(queued, "requestExclusiveMode queueSetNotif", t, "ENABLE",
                            queued ? "OK" : "FAILED");
                }
            }
        }

        return true;
    }

    @Override
    public void disconnect() {
        // The disconnect is postponed when a firmware upgrade was running and has just been
        // cancelled, or when a shutdown command was just sent, so the device can act on them
        // first.
        boolean delayDisconnect = false;

        FCP_HelperManager firmwareControlPointHelper = getFirmwareControlPointHelper();
        if (firmwareControlPointHelper != null
                && firmwareControlPointHelper.isFirmwareUpgradeInProgress()) {
            logger.w("disconnect firware upgrade in progress, cancel and delay disconnect");
            firmwareControlPointHelper.cancelFirmwareUpgrade();
            delayDisconnect = true;
        }

        // The RFLKT update queue is cleared in every case, whether or not the disconnect is
        // delayed.
        RFLKT_Helper rflktHelper = (RFLKT_Helper) getCharacteristicHelper(RFLKT_Helper.class);
        if (rflktHelper != null) {
            rflktHelper.clearUpdateQueue();
        }

        // Only for this one product type, and only when WCCP_Helper is registered, a shutdown is
        // sent before the delayed disconnect.
        if (getProductType() == ProductType.TIMEX_M054) {
            WCCP_Helper wccpHelper = (WCCP_Helper) getCharacteristicHelper(WCCP_Helper.class);
            if (wccpHelper != null) {
                logger.w("disconnect device is timex, send shutdown and delay disconnect");
                wccpHelper.sendShutdown();
                delayDisconnect = true;
            }
        }

        logger.i("disconnect delayDisconnect=", delayDisconnect);

        if (delayDisconnect) {
            logger.i("disconnect delaying disconnect");
            // The delayed disconnect is posted to the main handler with a 10000 delay; each call
            // to disconnect in the meantime posts another one.
            Handler.main("BTLEDevice-delayDisconnect").postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.i("disconnect delay complete");
                    mBTLEGattSM.disconnect();
                }
            }, 10000);

        } else {
            logger.i("disconnect");
            mBTLEGattSM.disconnect();
        }
    }

    public boolean sendGetRssi() {
        // Returns whether the RSSI read was queued, not an RSSI value.
        return mBTLEGattSM.queueReadRssi();
    }

    public BTLEConnectionParams getBtleConnectionParams() {
        return mBTLEConnectionParams;
    }

    public BTLEQueueResult queueRead(BTLECharacteristic.Type type) {
        return mBTLEGattSM.queueRead(type);
    }

    public BTLEQueueResult queueSetNotif(BTLECharacteristic.Type type, boolean enabled) {
        // true queues NOTIF and false queues DISABLE; this overload cannot request an indication,
        // which needs the state machine's own queueSetNotif with INDIC.
        return mBTLEGattSM.queueSetNotif(type, enabled ? BTLECommandSetNotifType.NOTIF
                : BTLECommandSetNotifType.DISABLE);
    }

    public BTLEQueueResult queueWrite(BTLECharacteristic.Type type, byte[] value, Packet.Type packetType,
                             int priority) {
        // Value, packet type and priority are passed to the state machine unchanged; ordering by
        // priority is left to the state machine.
        return mBTLEGattSM.queueWrite(type, value, packetType, priority);
    }

    public int clearCmdsWithPacketType(Packet.Type packetType) {
        logger.i("clearCmdsWithPacketType", packetType);
        // Returns the count the state machine reports for the cleared commands of this packet
        // type.
        return mBTLEGattSM.clearCmdsWithPacketType(packetType);
    }

    public boolean isPacketTypeQueued(Packet.Type packetType) {
        return mBTLEGattSM.isPacketTypeQueued(packetType);
    }

    public void setCharChangeImminent(String reason) {
        logger.i("setCharChangeImminent", reason);
        mBTLEGattSM.setCharChangeImminent(reason);
    }

    public int getMaxPacketSize() {
        return mBTLEGattSM.getMaxPacketSize();
    }

    public void interrupt(String reason) {
        logger.i("interrupt", reason);
        mBTLEGattSM.interrupt(reason);
    }

    public boolean isConnected() {
        return mBTLEGattSM.isConnected();
    }

    @Override
    public void init() {
        logger.i("init");

        // Starts the connection, then registers Conn_Helper, the one helper that
        // onCharacteristicsDiscovered never disables. Its capability is registered only after the
        // helper is in the map.
        mBTLEGattSM.connect();

        Conn_Helper conn_helper = new Conn_Helper(mCharacteristicHelperObserver);
        registerHelper(conn_helper);
        conn_helper.registerCapability();
    }

    @Override
    public String toString() {
        // The address shown is the connection params id, the same value DeviceInfo_Helper receives
        // as its serial.
        return "BTLEDevice [name=" + getName() + ", addr="
                + getConnectionParams().getId() + "]";
    }
}
