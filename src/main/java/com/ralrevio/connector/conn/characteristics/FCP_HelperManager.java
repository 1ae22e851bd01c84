package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the firmware control point manager of a Bluetooth LE device. Firmware updates use
 * the device maker's protocol and files, which are not in this code (README, gaps): no update is
 * ever in progress and no firmware checker is offered.
 */
public class FCP_HelperManager extends CharacteristicHelper {

    /**
     * What the firmware helpers need from their device.
     */
    public interface Observer extends ControlPointHelper.Observer {

        void onFirmwareUpgradeRequired(String mcuVersion, String bleVersion);
    }

    public FCP_HelperManager(Context context, boolean dfuCharacteristicsRcvd, Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }

    /** Measurements are decoded with the standard layout for every device. */
    public boolean isLegacyCpmmDevice() {
        return false;
    }

    public void setDfuCharacteristicsRcvdGen3() {
    }

    public void setDfuCharacteristicsRcvdGen4() {
    }

    /** @return null: no firmware checker here. */
    public FirmwareChecker2 getFirmwareChecker() {
        return null;
    }

    public boolean isFirmwareUpgradeInProgress() {
        return false;
    }

    public void cancelFirmwareUpgrade() {
    }
}
