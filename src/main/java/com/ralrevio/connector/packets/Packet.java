/*
 * Base of every decoded sensor message. Each packet carries a Type constant for its class and the
 * wall-clock time it was constructed. The static create turns a characteristic's raw bytes into
 * the matching subclass, usually by handing the subclass a Decoder over the bytes. Any exception
 * is caught and logged, so callers get null both for undecodable data and for characteristics with
 * no packet class, and must check for it.
 */
package com.ralrevio.connector.packets;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.batt.BatteryLevelPacket;
import com.ralrevio.connector.packets.batt.LevelStatePacket;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPW_Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

/**
 * A decoded message from a sensor, stamped with the time it was received. create() picks the
 * packet class from the characteristic the data came from.
 */
public abstract class Packet {

    /**
     * Shared by both static factories to log unknown characteristics and decoding failures.
     */
    private static final Logger L = new Logger("Packet");

    /**
     * One constant per packet class; write commands are tagged with the type of their request.
     */
    public enum Type {
        /**
         * Kept in alphabetical order. A packet's default toString prints its constant's name, so
         * renaming a constant changes log output.
         */
        BAllowWifiPacket,
        BConnectHiddenWifiRsp,
        BConnectWifiPacket,
        BDeleteShareSitePacket,
        BFileDataPacket,
        BFileStartTransferReqPart,
        BFileStartTransferRsp,
        BFileStopTransfer,
        BFitStartTransferPacket,
        BFitStopTransferPacket,
        BForgetWifiPacket,
        BGetShareSiteAuthStatusPacket,
        BSetRiderLocationPacket,
        BSetRiderNamePacket,
        BShareAuthDataPacket,
        BStartWifiScanPacket,
        BStopWifiScanPacket,
        BWifiNetworkDataPacket,
        BWifiNetworkNamePacket,
        BWifiStatusPacket,
        BWorkoutDataPacket,
        BWorkoutStopTransferPacket,
        BatteryLevelPacket,
        BatteryPercentPacket,
        BatteryStatePacket,
        CPMCPWR_AssignDeviceInfoPacket,
        CPMCPWR_EnableAntRadioPacket,
        CPMCPWR_FactoryCalibratePacket,
        CPMCPWR_InitSpindownBrakeOnPacket,
        CPMCPWR_InitSpindownPacket,
        CPMCPWR_ReadAccelerometerPacket,
        CPMCPWR_ReadBrakeStrengthFactorPacket,
        CPMCPWR_ReadCalibrationPacket,
        CPMCPWR_ReadDeviceCapabilitiesPacket,
        CPMCPWR_ReadDeviceInfoPacket,
        CPMCPWR_ReadModePacket,
        CPMCPWR_ReadModelBrakeStrengthPacket,
        CPMCPWR_ReadTemperaturePacket,
        CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket,
        CPMCPWR_ReadTrainerFeatureEnabledPacket,
        CPMCPWR_SetBrakeStrengthFactorPacket,
        CPMCPWR_SetGradePacket,
        CPMCPWR_SetModeErgPacket,
        CPMCPWR_SetModeFtpPacket,
        CPMCPWR_SetModeResPacket,
        CPMCPWR_SetModeSimPacket,
        CPMCPWR_SetModeStdPacket,
        CPMCPWR_SetRollingResistancePacket,
        CPMCPWR_SetSlopePacket,
        CPMCPWR_SetTempSlopePacket,
        CPMCPWR_SetTrainerFeatureEnabledPacket,
        CPMCPWR_SetWheelCircumferencePacket,
        CPMCPWR_SetWindResistancePacket,
        CPMCPWR_SetWindSpeedPacket,
        CPMCPWR_TestOpPacket,
        CPMCPW_SpindownResultPacket,
        CPMM_Packet,
        CSCM_Packet,
        CpmCtfCalibrationRequiredPacket,
        DFU4CP_ReceiptNotificationPacket,
        DFU4CP_RequestDfuInfoPacket,
        DFU4CP_RequestProductInfoPacket,
        DFUCP_ReceiptNotificationPacket,
        DFUCP_RequestProductIdPacket,
        DTCP_PacketResponsePacket,
        DWE_Packet,
        FCPR_EndTransferPacket,
        FCPR_InitDataTansferPacket,
        FCPR_ReadDeviceInfoPacket,
        FCPR_SelfTestCommandPacket,
        FCP_DataPacket,
        FCP_PacketResponsePacket,
        FCP_ReadDeviceInfoPacket,
        FCP_RebootPacket,
        FECCalibrationInProgressPacket,
        FECCalibrationRequestResponsePacket,
        FECGeneralDataPacket,
        FECSpecificTrainerDataPacket,
        FirmwareRevisionPacket,
        GCMeasurementPacket,
        GCUDCPE_ItemUploadPacket,
        GCUDCPE_UploadIssuesPacket,
        GCUDCPE_UserInfoInEffectPacket,
        GCUDCPR_ItemUploadPacket,
        GCUDCPR_RequestSupportedWorkoutPacket,
        GCUDCPR_UploadIssuesPacket,
        GCUDCPR_UserDataInputPacket,
        HRM_Packet,
        HardwareRevisionPacket,
        LevelStatePacket,
        MAM_Packet,
        ManufacturerNamePacket,
        ModelNumberPacket,
        MuscleOxygenPacket,
        SerialNumberPacket,
        SoftwareRevisionPacket,
        TXMAC_Packet,
    }

    /**
     * Thrown when data cannot be decoded into a packet.
     */
    public static class PacketDecodingError extends Exception {
        public PacketDecodingError(String message) {
            super(message);
        }
    }

    /**
     * @return the packet for data received on the given characteristic, or null if the data
     * cannot be decoded or the characteristic has no packet.
     */
    public static Packet create(BTLECharacteristic.Type charType, byte[] value) {
        // One Decoder over value is made before dispatch and passed to most constructors, which
        // read their fields from it in order. The try block covers both its creation and all
        // decoding.
        try {
            final Decoder decoder = new Decoder(value);
            switch (charType) {
                case HEART_RATE_MEASUREMENT:
                    // Heart rate is the only case here that gets the byte array instead of the
                    // Decoder.
                    return new HRM_Packet(value);
                case CSC_MEASUREMENT:
                    return new CSCM_Packet(decoder);
                case CYC_POWER_METER_MEASUREMENT:
                    return new CPMM_Packet(decoder);
                case BATTERY_LEVEL:
                    return new BatteryLevelPacket(decoder);
                case BATTERY_LEVEL_STATE:
                    return new LevelStatePacket(decoder);
                case MANUFACTURER_NAME:
                    return new ManufacturerNamePacket(decoder);
                case MODEL_NUMBER:
                    return new ModelNumberPacket(decoder);
                case SERIAL_NUMBER:
                    return new SerialNumberPacket(decoder);
                case HARDWARE_REVISION:
                    return new HardwareRevisionPacket(decoder);
                case FIRMWARE_REVISION:
                    return new FirmwareRevisionPacket(decoder);
                case SOFTWARE_REVISION:
                    return new SoftwareRevisionPacket(decoder);
                case CYC_POWER_METER_WAHOO_CONTROL_POINT:
                    // Unlike the other cases, the control point is decoded through a static method
                    // rather than a constructor.
                    return CPMCPW_Packet.decode(decoder);
                // Any other characteristic type is logged as a warning and yields null, the same
                // result as a failed decode, so the return value alone cannot tell the two apart.
                default:
                    L.w("create no packet for", charType);
                    return null;
            }
        } catch (Exception e) {
            // Short or malformed data throws while decoding.
            L.e("create", charType, e);
            // Exception is caught, not only PacketDecodingError, so unchecked errors from the
            // decoders also end as null after an error log.
            return null;
        }
    }

    /**
     * Cycling power measurements are decoded here rather than in create(). Legacy devices are
     * decoded with the same standard layout: the code says no other.
     */
    public static Packet create_CPMM_Packet(byte[] value, boolean isLegacy) {
        // isLegacy reaches only the error log line below. A failed decode returns null, just as in
        // create.
        try {
            return new CPMM_Packet(new Decoder(value));
        } catch (Exception e) {
            L.e("create_CPMM_Packet", isLegacy, e);
            return null;
        }
    }

    /**
     * Set once by the constructor, so a packet's type never changes.
     */
    private final Type mType;

    /**
     * The receive time, unless a caller supplies its own time to the two-argument constructor.
     */
    private final long mTimeMs;

    public Packet(Type type) {
        // Stamps the packet with the current System.currentTimeMillis, taken when construction
        // starts. That clock can be changed on the device, so times from successive packets are
        // not guaranteed to increase.
        this(type, System.currentTimeMillis());
    }

    /**
     * timeMs is stored as given, with no check, so any value, 0 included, is kept.
     */
    public Packet(Type type, long timeMs) {
        mType = type;
        mTimeMs = timeMs;
    }

    public Type getType() {
        return mType;
    }

    /** @return the time the packet was received, in ms since the epoch. */
    public long getTimeMs() {
        return mTimeMs;
    }

    @Override
    public String toString() {
        // Subclasses that don't override this print only the constant name, such as HRM_Packet.
        return mType.name();
    }
}
