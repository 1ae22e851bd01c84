/*
 * Runs a firmware upgrade through the firmware control point as a state machine. Packets,
 * connection callbacks, download callbacks, user calls and poller ticks all become Event values
 * passed to handleEvent, which hands them to the current State object while holding mustLock;
 * handlers send commands and call setState or gotoReadyState. From READY an upgrade either
 * downloads the file or uses one already on disk, goes to INITIALIZING_FLASH directly for RFLKT
 * products or through RESTARTING (and RECONFIRMING_CONNECTION when a ConfirmConnection capability
 * exists), then to FLASHING and back to READY. All shared data lives in MustLock, and
 * gotoReadyState resets it.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ConfirmConnection;
import com.ralrevio.connector.capabilities.FirmwareUpgrade;
import com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEToggler;
import com.ralrevio.connector.firmware.FirmwareLocation;
import com.ralrevio.connector.firmware.FirmwareVersion;
import com.ralrevio.connector.firmware.WBFirmware;
import com.ralrevio.connector.firmware.WBFirmwarePackage;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_EndTransferPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_InitDataTansferPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_Packet;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadDeviceInfoPacket;
import com.ralrevio.connector.util.log.GoogleAnalytics;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncFileDownload;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.BUSY;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.DOWNLOAD_SERVER_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.ENCRYPTED_NOT_SUPPORTED;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.FIRMWARE_MISSING_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.FIRMWARE_PARSE_ERROR;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.INVALID_TARGET_LOCATION_AB;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.SUCCESS;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;
import static com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED;
import static com.ralrevio.connector.firmware.FirmwareVersion.FirmwareFileType.WFFIRMWARE;

public class FCP_HelperGen2 extends FCP_Helper {

    /**
     * Serves as the logger tag, the poller and toggler name, the owner key for exclusive mode and
     * the prefix of every postInterupt message, so one constant ties these together.
     */
    private static final String EXCLUSIVE_MODE_ID = "FCP_HelperGen2";

    private final Logger logger = new Logger(EXCLUSIVE_MODE_ID);

    /**
     * Monitor and holder for all mutable data shared by the public methods, the poller and the
     * download callbacks; each read and write of its fields in this class happens inside
     * synchronized (mustLock).
     */
    private final MustLock mustLock = new MustLock();

    /**
     * Each poll becomes a timer_tick event. setState restarts the poller on entering any
     * in-progress state and stops it on entering READY, so states that read getPollCountSec or
     * getPollCountMs do so on a poller restarted when they were entered.
     */
    private final RunPoller mPoller = RunPoller.main(1000, EXCLUSIVE_MODE_ID, new Runnable() {
        @Override
        public void run() {
            handleEvent(Event.timer_tick);
        }
    });

    /**
     * Compared in RESTARTING against getPollCountSec; once the count reaches 30 the upgrade fails
     * with DEVICE_CONNECTION_ERROR.
     */
    private static final long RESTARTING_TIMEOUT_SEC = 30;

    /**
     * Capacity of the buffer that sendDataPacket hands to the firmware encoder, so one
     * FCP_DataPacket write carries at most 20 bytes.
     */
    public static final int WF_WFCP_MAX_PACKET_SIZE = 20;

    private final Context mContext;

    private final BTLEToggler mBtleToggler;

    /**
     * Registered with ConfirmConnection in RESTARTING; it only turns reconfirmation state changes
     * into events for State_RECONFIRMING_CONNECTION, and the user-accept callback does nothing.
     */
    private final ConfirmConnection.Listener mConfirmConnectionListener = new ConfirmConnection.Listener() {

        @Override
        public void onUserAccept() {
        }

        @Override
        public void onConfirmationProcedureStateChange(ConfirmConnection.State state, ConfirmConnection.Error error) {
            logger.i("onConfirmationProcedureStateChange", state, error);

            // Works on ordinal values: 1 gives confirmation_accepted, 2 and 4 give
            // confirmation_failed, 3, 5 and 6 are ignored, and any other ordinal, 0 included,
            // throws AssertionError on the calling thread.
            switch (state.ordinal()) {
                case 1:
                    handleEvent(Event.confirmation_accepted);
                    break;
                case 2:
                    handleEvent(Event.confirmation_failed);
                    break;
                case 3:
                case 5:
                case 6:
                    break;
                case 4:
                    handleEvent(Event.confirmation_failed);
                    break;
                default:
                    throw new AssertionError("Unexpected enum constant " + state);
            }
        }
    };

    /**
     * Inputs to the state machine. Every constant except entry comes from a callback or public
     * method of this class; entry is sent by setState to each state it is given, and every state
     * answers it with null.
     */
    public enum Event {
        confirmation_accepted,
        confirmation_failed,
        data_packet_req_rsp,
        device_connected,
        device_disconnected,
        download_complete,
        download_failed,
        download_progress,
        end_transfer_req_rsp,
        init_transfer_req_rsp,
        timer_tick,
        user_cancel,
        user_upgrade,
        entry
    }

    /**
     * Seeds the cached device-info and revision packets, which sendInitTransferRequest and
     * getCurrentFirmwareLocation read until processPacket replaces them. The setState call finds
     * mustLock.state already a State_READY, so it neither swaps the state nor touches the poller;
     * it only sends entry.
     */
    public FCP_HelperGen2(Context context, Observer observer,
            FCPR_ReadDeviceInfoPacket readDeviceInfoPacket, FirmwareRevisionPacket firmwareRevisionPacket) {
        super(observer, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);

        mContext = context;
        mBtleToggler = new BTLEToggler(context, 1000, EXCLUSIVE_MODE_ID);

        mustLock.readDeviceInfoPacket = readDeviceInfoPacket;
        mustLock.firmwareRevisionPacket = firmwareRevisionPacket;

        State_READY state = new State_READY();
        setState(state);
    }

    /**
     * Caches the two device description packets under the lock and turns the three transfer
     * responses into events carrying the packet as payload[0], which INITIALIZING_FLASH and
     * FLASHING cast back to the concrete type where they use it. Any other packet type is ignored
     * here.
     */
    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
            case FirmwareRevisionPacket:
                synchronized (mustLock) {
                    mustLock.firmwareRevisionPacket = (FirmwareRevisionPacket) packet;
                }
                break;
            case FCPR_ReadDeviceInfoPacket:
                synchronized (mustLock) {
                    mustLock.readDeviceInfoPacket = (FCPR_ReadDeviceInfoPacket) packet;
                }
                break;
            case FCPR_InitDataTansferPacket:
                logger.v("processPacket", packet);
                handleEvent(Event.init_transfer_req_rsp, packet);
                break;
            case FCP_PacketResponsePacket:
                logger.v("processPacket", packet);
                handleEvent(Event.data_packet_req_rsp, packet);
                break;
            case FCPR_EndTransferPacket:
                logger.v("processPacket", packet);
                handleEvent(Event.end_transfer_req_rsp, packet);
                break;
            default:
                break;
        }
    }

    /**
     * Connection changes only become events; RESTARTING acts on device_connected, and every other
     * in-progress state fails on device_disconnected.
     */
    @Override
    public void onDeviceConnected() {
        logger.i("onDeviceConnected");
        handleEvent(Event.device_connected);
    }

    @Override
    public void onDeviceNotConnected() {
        logger.i("onDeviceNotConnected");
        handleEvent(Event.device_disconnected);
    }

    /**
     * Each in-progress state handles user_cancel by failing with USER_CANCELLED; READY only logs
     * it.
     */
    @Override
    public void cancelFirmwareUpgrade() {
        logger.i("cancelFirmwareUpgrade");
        handleEvent(Event.user_cancel);
    }

    /**
     * Holds the value stored by gotoReadyState or upgradeFirmware; it is null after
     * upgradeFirmware starts successfully, until gotoReadyState records an outcome.
     */
    @Override
    public FirmwareUpgradeResult getLastFirmwareResult() {
        synchronized (mustLock) {
            return mustLock.lastResult;
        }
    }

    @Override
    public void clearListeners() {
    }

    /**
     * Runs user_upgrade through the current state; every state returns a non-null result for that
     * event (READY its own outcome, the others UPGRADE_ALREADY_IN_PROGRESS). Success clears
     * lastResult and failure stores it, overwriting whatever gotoReadyState stored while handling
     * the event.
     */
    @Override
    public FirmwareUpgradeResult upgradeFirmware(FirmwareVersion firmwareVersion) {
        FirmwareUpgradeResult result = handleEvent(Event.user_upgrade, firmwareVersion);

        if (result.success()) {
            setLastResult(null);
        } else {
            setLastResult(result);
        }

        return result;
    }

    /**
     * The progress queries delegate to the current state under the lock; READY reports false here
     * and -1 for both progress values, while every other state reports an upgrade in progress.
     */
    @Override
    public boolean isFirmwareUpgradeInProgress() {
        synchronized (mustLock) {
            return mustLock.state.isFirmwareUpgradeInProgress();
        }
    }

    @Override
    public int getFirmwareDownloadProgess() {
        synchronized (mustLock) {
            return mustLock.state.getFirmwareDownloadProgress();
        }
    }

    @Override
    public int getFirmwareFlashProgress() {
        synchronized (mustLock) {
            return mustLock.state.getFirmwareFlashProgress();
        }
    }

    /**
     * Base for each upgrade step. Implementations run with mustLock held, because handleEvent and
     * setState call them inside synchronized blocks, and they may call setState or gotoReadyState
     * again; Java monitors are reentrant, so this does not block. Only READY overrides
     * isFirmwareUpgradeInProgress to false.
     */
    public abstract class State {

        public abstract FirmwareUpgradeResult handleEvent(Event event, Object...payload);

        public abstract int getFirmwareDownloadProgress();

        public abstract int getFirmwareFlashProgress();

        @Override
        public abstract String toString();

        public boolean isFirmwareUpgradeInProgress() {
            return true;
        }
    }

    /**
     * Idle state. user_upgrade is the only event that starts work; connection,
     * confirmation-accepted and cancel events are logged at debug level, while transfer, download,
     * confirmation-failed and tick events are logged as errors.
     */
    public class State_READY extends State {

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            FirmwareUpgradeResult result;
            switch (event) {
                case user_upgrade:
                    // Exclusive mode is taken before anything else without the assertion; failing
                    // to get it returns BUSY without leaving READY or calling gotoReadyState.
                    if (requestExclusiveMode(false)) {
                        FirmwareVersion firmwareVersion = (FirmwareVersion) payload[0];
                        File firmwareFile = firmwareVersion.getDownloadFile(mContext, WFFIRMWARE);
                        // A file already at the download location skips downloading: download
                        // progress is reported as finished at 100 and the flow continues exactly
                        // as after download_complete in DOWNLOADING.
                        if (firmwareFile.isFile()) {
                            result = prepareRestart(firmwareFile);
                            if (result.success()) {
                                notifyFirmwareDownloadProgressChanged(100, true);
                                // The firmware is already downloaded and ready to flash
                                if (getObserver().getProductType().isRflkt()) {
                                    sendInitTransferRequest();
                                    setState(new State_INITIALIZING_FLASH());
                                } else {
                                    postInterupt(EXCLUSIVE_MODE_ID + " DOWNLOAD NOT NEEDED");
                                    notifyFirmwareFlashProgressChanged(0, false);
                                    setState(new State_RESTARTING());
                                }
                            } else {
                                logger.e("prepareRestart FAILED", result);
                                // Failures in READY are returned to the caller rather than sent
                                // through notifyFirmwareUpgradeFailed; gotoReadyState still clears
                                // the firmware slot, records the result and releases exclusive
                                // mode.
                                gotoReadyState(result);
                            }
                        } else {
                            String url = firmwareVersion.getDownloadUrl(WFFIRMWARE);
                            // startDownload installs the download in mustLock before beginning it,
                            // so on a failed start gotoReadyState finds that slot filled and
                            // clears it.
                            result = startDownload(url, firmwareFile);
                            if (result.success()) {
                                setState(new State_DOWNLOADING());
                            } else {
                                logger.e("startDownload FAILED", result);
                                gotoReadyState(result);
                            }
                        }
                    } else {
                        result = BUSY;
                    }
                    return result;
                case device_disconnected:
                case device_connected:
                case confirmation_accepted:
                case user_cancel:
                    logger.d("Ignoring event", event, "in state", this);
                    return null;
                case init_transfer_req_rsp:
                case data_packet_req_rsp:
                case end_transfer_req_rsp:
                case download_progress:
                case download_complete:
                case download_failed:
                case confirmation_failed:
                case timer_tick:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                case entry:
                    return null;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return -1;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return -1;
        }

        @Override
        public String toString() {
            return "READY";
        }

        @Override
        public boolean isFirmwareUpgradeInProgress() {
            return false;
        }
    }

    /**
     * Waits for AsyncFileDownload callbacks, which reach this state through handleEvent;
     * progressPercent holds the last percentage notified.
     */
    public class State_DOWNLOADING extends State {

        private int progressPercent = 0;

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            switch (event) {
                // The active download is read from mustLock and cancelled before the failure is
                // reported; gotoReadyState then empties the slot.
                case user_cancel:
                    FirmwareUpgradeResult result = USER_CANCELLED;
                    AsyncFileDownload firmwareDownload;
                    synchronized (mustLock) {
                        firmwareDownload = mustLock.firmwareDownload;
                    }
                    firmwareDownload.cancel();
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return result;
                case download_progress:
                    int downloadPercent = (Integer) payload[0];
                    // Only changes are forwarded: a callback with 40 followed by another with 40
                    // notifies once.
                    if (downloadPercent != progressPercent) {
                        progressPercent = downloadPercent;
                        notifyFirmwareDownloadProgressChanged(downloadPercent, false);
                    }
                    return null;
                case download_failed:
                    // The failure value is chosen in startDownload's onDownloadFailed and is
                    // either DOWNLOAD_CONNECTION_ERROR or DOWNLOAD_SERVER_ERROR.
                    result = (FirmwareUpgradeResult) payload[0];
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return null;
                case download_complete:
                    File firmwareFile = (File) payload[0];
                    // The finished download is dropped from mustLock first, so a later
                    // gotoReadyState on any path does not cancel it and a new startDownload is not
                    // refused as already in progress.
                    synchronized (mustLock) {
                        mustLock.firmwareDownload = null;
                    }
                    // prepareRestart needs the device connected and claims the firmware slot;
                    // progress moves to 100 only after it succeeds.
                    result = prepareRestart(firmwareFile);
                    if (result.success()) {
                        progressPercent = 100;
                        notifyFirmwareDownloadProgressChanged(100, true);
                        // RFLKT goes straight to flashing, other devices restart first
                        if (getObserver().getProductType().isRflkt()) {
                            sendInitTransferRequest();
                            setState(new State_INITIALIZING_FLASH());
                        } else {
                            postInterupt(EXCLUSIVE_MODE_ID + " DOWNLOAD COMPLETE");
                            notifyFirmwareFlashProgressChanged(0, false);
                            setState(new State_RESTARTING());
                        }
                    } else {
                        logger.e("prepareRestart FAILED", result);
                        notifyFirmwareUpgradeFailed(result);
                        gotoReadyState(result);
                    }
                    return null;
                // Losing the device in any in-progress state except RESTARTING ends the upgrade
                // with DEVICE_CONNECTION_ERROR.
                case device_disconnected:
                    notifyFirmwareUpgradeFailed(DEVICE_CONNECTION_ERROR);
                    gotoReadyState(DEVICE_CONNECTION_ERROR);
                    return null;
                case device_connected:
                    logger.d("Ignoring event", event, "in state", this);
                    return null;
                case timer_tick:
                    long count = mPoller.getPollCountSec();
                    // Logs only when the second count is a multiple of 5, e.g. at 5, 10 and 15;
                    // the other in-progress states use the same pattern.
                    if (count % 5 == 0) {
                        logger.i("Still DOWNLOADING...");
                    }
                    return null;
                case init_transfer_req_rsp:
                case data_packet_req_rsp:
                case end_transfer_req_rsp:
                case confirmation_accepted:
                case confirmation_failed:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                case entry:
                    return null;
                // A second upgrade request while one is running is refused without changing state,
                // and upgradeFirmware stores this as lastResult.
                case user_upgrade:
                    return UPGRADE_ALREADY_IN_PROGRESS;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return progressPercent;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return -1;
        }

        @Override
        public String toString() {
            return "DOWNLOAD";
        }
    }

    /**
     * Waits for the device's answer to the init transfer request sent just before entering this
     * state.
     */
    public class State_INITIALIZING_FLASH extends State {

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            switch (event) {
                case init_transfer_req_rsp:
                    FCPR_InitDataTansferPacket packet = (FCPR_InitDataTansferPacket) payload[0];
                    WBFirmware firmware;
                    synchronized (mustLock) {
                        firmware = mustLock.firmware;
                    }
                    // On success the bootloader command version and encryption support are applied
                    // only when the packet marks them as known; an unknown encryption flag lets
                    // flashing continue.
                    if (packet.successfull()) {
                        logger.i("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket OK");
                        if (packet.isBootloaderCommandVersionKnown()) {
                            logger.i("setBootloadCommandVersion", packet.getBootloaderCommandVersion());
                            firmware.setBootloadCommandVersion(packet.getBootloaderCommandVersion());
                        }
                        if (packet.isSupportsEncryptionKnown()) {
                            if (!packet.isSupportsEncryption()) {
                                logger.e("device does not support encrypted firmware");
                                postInterupt(EXCLUSIVE_MODE_ID + " ENCRYPTED_NOT_SUPPORTED");
                                notifyFirmwareUpgradeFailed(ENCRYPTED_NOT_SUPPORTED);
                                gotoReadyState(ENCRYPTED_NOT_SUPPORTED);
                                return null;
                            }
                        }
                        // Only the first data packet is sent here; each later one is sent by
                        // FLASHING in answer to data_packet_req_rsp.
                        sendDataPacket(firmware);
                        setState(new State_FLASHING());
                        return null;
                    } else {
                        // Retries up to two times: the count becomes 1 and then 2 on the first two
                        // failures, each sending a new request and restarting the poller, and on
                        // the third failure it becomes 3, above 2, ending with DEVICE_ERROR.
                        // gotoReadyState sets the count back to 0.
                        synchronized (mustLock) {
                            mustLock.initTransferReqAttempts += 1;
                            if (mustLock.initTransferReqAttempts > 2) {
                                logger.e("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket FAILED - done");
                                notifyFirmwareUpgradeFailed(DEVICE_ERROR);
                                gotoReadyState(DEVICE_ERROR);
                            } else {
                                logger.w("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket FAILED - retry");
                                sendInitTransferRequest();
                                mPoller.restart();
                            }
                        }
                        return null;
                    }
                case user_cancel:
                    // Cancel here sends a reboot request before failing, as FLASHING and
                    // RECONFIRMING_CONNECTION also do; DOWNLOADING and RESTARTING cancel without
                    // one.
                    sendRebootRequest();
                    FirmwareUpgradeResult result = USER_CANCELLED;
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return null;
                case device_disconnected:
                    notifyFirmwareUpgradeFailed(DEVICE_CONNECTION_ERROR);
                    gotoReadyState(DEVICE_CONNECTION_ERROR);
                    return null;
                case timer_tick:
                    long count = mPoller.getPollCountSec();
                    if (count % 5 == 0) {
                        logger.i("Still INITIALIZING FLASH...");
                    }
                    return null;
                case data_packet_req_rsp:
                case end_transfer_req_rsp:
                case download_progress:
                case download_complete:
                case download_failed:
                case confirmation_accepted:
                case confirmation_failed:
                case device_connected:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                case entry:
                    return null;
                case user_upgrade:
                    return UPGRADE_ALREADY_IN_PROGRESS;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return 0;
        }

        @Override
        public String toString() {
            return "INIT_FLASH";
        }
    }

    /**
     * Streams the firmware one packet per data_packet_req_rsp; progressPercent holds the last
     * flash percentage notified.
     */
    public class State_FLASHING extends State {

        private int progressPercent = 0;

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            switch (event) {
                case data_packet_req_rsp:
                    WBFirmware firmware;
                    synchronized (mustLock) {
                        firmware = mustLock.firmware;
                    }
                    // When nothing is left to send, this state only waits for
                    // end_transfer_req_rsp.
                    if (firmware.hasDataToSend()) {
                        Integer packetProgressPercent = sendDataPacket(firmware);
                        // Only packets with opcode 5 return a percentage, so other packets leave
                        // progress as it was; a change such as 41 to 42 is notified, a repeat is
                        // not.
                        if (packetProgressPercent != null) {
                            if (packetProgressPercent != progressPercent) {
                                progressPercent = packetProgressPercent;
                                notifyFirmwareFlashProgressChanged(progressPercent, false);
                            }
                        }
                    } else {
                        logger.i("firmware has no more data");
                    }
                    return null;
                case end_transfer_req_rsp:
                    FCPR_Packet packet = (FCPR_EndTransferPacket) payload[0];
                    // The reboot request goes out whether or not the end transfer succeeded.
                    sendRebootRequest();
                    if (packet.successfull()) {
                        // Reads the poller's millisecond count; setState restarted the poller on
                        // entering FLASHING, and nothing restarts it in this state.
                        long firmwareUpgradeTimeMS = mPoller.getPollCountMs();
                        GoogleAnalytics.firmwareUpgradeTime(mContext, getObserver().getProductType(), firmwareUpgradeTimeMS);
                        notifyFirmwareFlashProgressChanged(100, true);
                        // mBtleToggler is asked to toggleOffOn before returning to READY with
                        // SUCCESS; no failure notification is sent on this path.
                        mBtleToggler.toggleOffOn(1000);
                        gotoReadyState(FirmwareUpgradeResult.SUCCESS);
                    } else {
                        logger.e("FCPR_EndTransferPacket failed");
                        notifyFirmwareUpgradeFailed(DEVICE_ERROR);
                        gotoReadyState(DEVICE_ERROR);
                    }
                    return null;
                case user_cancel:
                    sendRebootRequest();
                    FirmwareUpgradeResult result = USER_CANCELLED;
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return null;
                case device_disconnected:
                    notifyFirmwareUpgradeFailed(DEVICE_CONNECTION_ERROR);
                    gotoReadyState(DEVICE_CONNECTION_ERROR);
                    return null;
                case timer_tick:
                    long count = mPoller.getPollCountSec();
                    if (count % 5 == 0) {
                        logger.i("Still FLASHING...");
                    }
                    return null;
                case init_transfer_req_rsp:
                case download_progress:
                case download_complete:
                case download_failed:
                case confirmation_accepted:
                case confirmation_failed:
                case device_connected:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                case entry:
                    return null;
                case user_upgrade:
                    return UPGRADE_ALREADY_IN_PROGRESS;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return progressPercent;
        }

        @Override
        public String toString() {
            return "FLASH";
        }
    }

    /**
     * Waits for the device to come back after the restart posted in READY or DOWNLOADING.
     */
    public class State_RESTARTING extends State {

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            switch (event) {
                // With a ConfirmConnection capability present, exclusive mode is released with the
                // assertion on before reconfirmation is requested, and RECONFIRMING_CONNECTION
                // takes it back once accepted; without the capability, flashing starts at once.
                case device_connected:
                    ConfirmConnection confirmConnection =
                            (ConfirmConnection) getObserver().getCurrentCapability(Capability.CapabilityType.ConfirmConnection);
                    if (confirmConnection != null) {
                        releaseExclusiveMode(true);
                        confirmConnection.addListener(mConfirmConnectionListener);
                        confirmConnection.requestReconfirmation();
                        setState(new State_RECONFIRMING_CONNECTION());
                    } else {
                        sendInitTransferRequest();
                        setState(new State_INITIALIZING_FLASH());
                    }
                    return null;
                // Disconnects are ignored only in this state, since it waits for a fresh
                // device_connected; the timeout below bounds that wait instead.
                case device_disconnected:
                    logger.d("Ignoring event", event, "in state", this);
                    return null;
                case timer_tick:
                    long count = mPoller.getPollCountSec();
                    if (count % 5 == 0) {
                        logger.i("Still RESTARTING...");
                    }
                    // Fails once the count reaches RESTARTING_TIMEOUT_SEC; gotoReadyState then
                    // moves to READY, whose setState call stops the poller.
                    if (count >= RESTARTING_TIMEOUT_SEC) {
                        logger.e("TIMEOUT");
                        FirmwareUpgradeResult failure = DEVICE_CONNECTION_ERROR;
                        notifyFirmwareUpgradeFailed(failure);
                        gotoReadyState(failure);
                    }
                    return null;
                case user_cancel:
                    FirmwareUpgradeResult result = USER_CANCELLED;
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return null;
                case user_upgrade:
                    return UPGRADE_ALREADY_IN_PROGRESS;
                case entry:
                    return null;
                case init_transfer_req_rsp:
                case data_packet_req_rsp:
                case end_transfer_req_rsp:
                case confirmation_accepted:
                case confirmation_failed:
                case download_progress:
                case download_complete:
                case download_failed:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return 0;
        }

        @Override
        public String toString() {
            return "RESTART";
        }
    }

    /**
     * Waits for the ConfirmConnection procedure started in RESTARTING, fed through
     * mConfirmConnectionListener; this state has no timeout of its own.
     */
    public class State_RECONFIRMING_CONNECTION extends State {

        @Override
        public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
            switch (event) {
                case confirmation_accepted:
                    // Exclusive mode, released in RESTARTING, is taken back with the assertion on,
                    // so failing to get it throws AssertionError out of the listener callback.
                    requestExclusiveMode(true);
                    sendInitTransferRequest();
                    setState(new State_INITIALIZING_FLASH());
                    return null;
                case confirmation_failed:
                    notifyFirmwareUpgradeFailed(DEVICE_CONNECTION_ERROR);
                    gotoReadyState(DEVICE_CONNECTION_ERROR);
                    return null;
                case timer_tick:
                    long count = mPoller.getPollCountSec();
                    if (count % 5 == 0) {
                        logger.i("Still RECONFIRMING_CONNECTION...");
                    }
                    return null;
                case user_cancel:
                    sendRebootRequest();
                    FirmwareUpgradeResult result = USER_CANCELLED;
                    notifyFirmwareUpgradeFailed(result);
                    gotoReadyState(result);
                    return null;
                case device_disconnected:
                    notifyFirmwareUpgradeFailed(DEVICE_CONNECTION_ERROR);
                    gotoReadyState(DEVICE_CONNECTION_ERROR);
                    return null;
                case user_upgrade:
                    return UPGRADE_ALREADY_IN_PROGRESS;
                case entry:
                    return null;
                case init_transfer_req_rsp:
                case download_progress:
                case download_complete:
                case download_failed:
                case data_packet_req_rsp:
                case end_transfer_req_rsp:
                case device_connected:
                    logger.e("Unexpected event", event, "in state", this);
                    return null;
                default:
                    throw new AssertionError("Unexpected enum constant " + event);
            }
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        public int getFirmwareFlashProgress() {
            return 0;
        }

        @Override
        public String toString() {
            return "CONF_CONN";
        }
    }

    /**
     * Fields are read and written only while holding this object's monitor. state starts as READY;
     * firmware and firmwareDownload act as single slots marking a flash or download as taken, and
     * gotoReadyState empties both along with the retry count.
     */
    public class MustLock {
        State state = new State_READY();
        AsyncFileDownload firmwareDownload;
        FirmwareUpgradeResult lastResult;
        int initTransferReqAttempts;
        WBFirmware firmware;
        FCPR_ReadDeviceInfoPacket readDeviceInfoPacket;
        FirmwareRevisionPacket firmwareRevisionPacket;
    }

    /**
     * Falls back to FirmwareLocation.UNKNOWN when no revision packet has been received;
     * prepareRestart then rejects the target unless its opposite is A_SIDE or B_SIDE.
     */
    private FirmwareLocation getCurrentFirmwareLocation() {
        synchronized (mustLock) {
            if (mustLock.firmwareRevisionPacket == null) {
                logger.e("getCurrentFirmwareLocation FirmwareRevisionPacket not found");
                return FirmwareLocation.UNKNOWN;
            } else {
                return mustLock.firmwareRevisionPacket.getCurrentFirmwareLocation();
            }
        }
    }

    private Observer getFcpObserver() {
        return getObserver();
    }

    /**
     * Swaps in the new state only when its class differs from the current one, so gotoReadyState
     * while already READY keeps the existing object and leaves the poller alone. Entry is still
     * sent to the passed object even when it was not installed.
     */
    public void setState(State state) {
        synchronized (mustLock) {
            State oldState = mustLock.state;
            if (!oldState.getClass().equals(state.getClass())) {
                mustLock.state = state;
                logger.i("setState", oldState, ">>", state);
                logger.setPrefix(state.toString());
                if (state.isFirmwareUpgradeInProgress()) {
                    mPoller.restart();
                } else {
                    mPoller.stop();
                }
            }
            state.handleEvent(Event.entry);
        }
    }

    private void setLastResult(FirmwareUpgradeResult result) {
        synchronized (mustLock) {
            mustLock.lastResult = result;
        }
    }

    public FirmwareUpgradeResult handleEvent(Event event, Object...payload) {
        synchronized (mustLock) {
            // Ticks are not logged because one arrives on every poll; every other event is logged
            // with the state that receives it.
            if (event != Event.timer_tick) {
                logger.v("handleEvent", event, "in", mustLock.state);
            }
            // The state handler runs inside the lock, so events from the different callbacks and
            // public methods are handled one at a time.
            FirmwareUpgrade.FirmwareUpgradeResult result = mustLock.state.handleEvent(event, payload);
            return result;
        }
    }

    /**
     * Common exit for every failure and for success. The state becomes READY first, then the
     * shared slots and retry count are cleared and the result recorded; the download is cancelled
     * after its own synchronized block. Release is not asserted because, in
     * RECONFIRMING_CONNECTION, exclusive mode was already released in RESTARTING.
     */
    public void gotoReadyState(FirmwareUpgradeResult result) {
        logger.ie(result.success(), "gotoReadyState", result);

        setState(new State_READY());

        AsyncFileDownload fileDownload;
        synchronized (mustLock) {
            fileDownload = mustLock.firmwareDownload;
            mustLock.firmware = null;
            mustLock.firmwareDownload = null;
            mustLock.lastResult = result;
            mustLock.initTransferReqAttempts = 0;
        }

        if (fileDownload != null) {
            fileDownload.cancel();
        }

        GoogleAnalytics.firmwareUpgradeResultCp(mContext, getObserver().getProductType(), result.name());

        releaseExclusiveMode(false);
    }

    /**
     * RFLKT products also claim the display control point. With assertSuccess true a refusal
     * throws AssertionError; with false the boolean is returned.
     */
    public boolean requestExclusiveMode(boolean assertSuccess) {
        boolean ok;

        if (getFcpObserver().getProductType().isRflkt()) {
            ok = requestExclusiveMode(EXCLUSIVE_MODE_ID, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, BTLECharacteristic.Type.DISPLAY_CONTROL_POINT);
        } else {
            ok = requestExclusiveMode(EXCLUSIVE_MODE_ID, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
        }

        logger.ie(ok, "requestExclusiveMode assert=", assertSuccess, "ok=", ok);
        if (assertSuccess && !ok) {
            throw new AssertionError();
        }
        return ok;
    }

    /**
     * Releases under the same id; assertSuccess means the same as in requestExclusiveMode.
     */
    public boolean releaseExclusiveMode(boolean assertSuccess) {
        boolean ok = releaseExclusiveMode(EXCLUSIVE_MODE_ID);
        logger.ie(ok, "releaseExclusiveMode assert=", assertSuccess, "ok=", ok);
        if (assertSuccess && !ok) {
            throw new AssertionError();
        }
        return ok;
    }

    // Download

    public FirmwareUpgradeResult startDownload(String firmwareUrl, File destinationFile) {
        // Builds the download first, then installs it only if no download is active, returning
        // UPGRADE_ALREADY_IN_PROGRESS otherwise. A begin() that does not succeed returns
        // DOWNLOAD_SERVER_ERROR and leaves the download in mustLock for gotoReadyState to clear.
        logger.i("startDownload", firmwareUrl, destinationFile);

        boolean doStart;

        AsyncFileDownload newFileDownload = new AsyncFileDownload(firmwareUrl, destinationFile, mContext,
                new AsyncFileDownload.Observer() {

            // Callbacks go through handleEvent, so whichever state is current handles them; a
            // callback arriving after a cancel has moved the machine to READY is only logged.
            @Override
            public void onDownloadProgressChanged(AsyncFileDownload download, int percent) {
                logger.i("onDownloadProgressChanged", percent);
                handleEvent(Event.download_progress, percent);
            }

            @Override
            public void onDownloadComplete(AsyncFileDownload download, File destinationFile) {
                logger.i("onDownloadComplete", destinationFile);
                handleEvent(Event.download_complete, destinationFile);
            }

            @Override
            public void onDownloadFailed(AsyncFileDownload download, AsyncDownload.AsyncDownloadError errorCode) {
                logger.i("onDownloadFailed", errorCode);
                // Maps error ordinals: 1 and 2 to DOWNLOAD_CONNECTION_ERROR, 3 to
                // DOWNLOAD_SERVER_ERROR, 4 to nothing, and any other ordinal, 0 included, throws
                // AssertionError.
                switch (errorCode.ordinal()) {
                    case 1:
                    case 2:
                        handleEvent(Event.download_failed, DOWNLOAD_CONNECTION_ERROR);
                        break;
                    case 3:
                        handleEvent(Event.download_failed, DOWNLOAD_SERVER_ERROR);
                        break;
                    case 4:
                        break;
                    default:
                        throw new AssertionError("Unexpected enum constant " + errorCode);
                }
            }
        });

        synchronized (mustLock) {
            if (mustLock.firmwareDownload == null) {
                mustLock.firmwareDownload = newFileDownload;
                doStart = true;
            } else {
                doStart = false;
            }
        }

        if (doStart) {
            if (newFileDownload.begin().success()) {
                return SUCCESS;
            } else {
                logger.e("startDownload the request to start download FAILED");
                return DOWNLOAD_SERVER_ERROR;
            }
        } else {
            logger.e("startDownload download already in progress");
            return UPGRADE_ALREADY_IN_PROGRESS;
        }
    }

    public FirmwareUpgradeResult prepareRestart(File firmwareFile) {
        // Checks the connection, picks the side opposite the running firmware, parses the package
        // for that side and claims mustLock.firmware. Every failure returns a result code without
        // changing state.
        logger.i("prepareRestart", firmwareFile);

        if (!getFcpObserver().isConnected()) {
            logger.e("prepareRestart device is not connected");
            return DEVICE_CONNECTION_ERROR;
        }

        FirmwareLocation targetFirmwareLocation = getCurrentFirmwareLocation().opposite();
        if ((targetFirmwareLocation != FirmwareLocation.A_SIDE) &&
            (targetFirmwareLocation != FirmwareLocation.B_SIDE)) {
            logger.e("prepareRestart invalid target firmware location", targetFirmwareLocation);
            return INVALID_TARGET_LOCATION_AB;
        }

        // Create the firmware package and extract the appropriate firmware file for this device
        boolean aSide = (targetFirmwareLocation == FirmwareLocation.A_SIDE);
        // aSide is true only for an A_SIDE target. A null package is reported as
        // FIRMWARE_PARSE_ERROR.
        WBFirmwarePackage firmwarePackage = WBFirmwarePackage.fromFile(firmwareFile, aSide);
        if (firmwarePackage == null) {
            logger.e("prepareRestart package creation from file FAILED", firmwareFile);
            return FIRMWARE_PARSE_ERROR;
        } else {
            logger.i("upgradeFirmware package creation from file OK", targetFirmwareLocation);
        }

        // The encrypted image is preferred; the plain one is used only when there is no encrypted
        // one, and with neither the result is FIRMWARE_MISSING_ERROR.
        WBFirmware firmware = firmwarePackage.getFirmwareEncrypted();
        if (firmware == null) {
            logger.e("prepareRestart encrypted not found, using plain");
            firmware = firmwarePackage.getFirmwarePlain();
        }

        if (firmware == null) {
            logger.e("prepareRestart neither encrypted not plain firmware found");
            return FIRMWARE_MISSING_ERROR;
        } else {
            boolean ok;
            // Checking and claiming the slot are one locked step, so two callers cannot both
            // install firmware; the second gets UPGRADE_ALREADY_IN_PROGRESS.
            synchronized (mustLock) {
                ok = (mustLock.firmware == null);
                if (ok) {
                    mustLock.firmware = firmware;
                }
            }
            if (ok) {
                // resetCodePointer runs on each newly claimed image before any data packet is
                // encoded from it.
                firmware.resetCodePointer();
                return SUCCESS;
            } else {
                logger.e("prepareRestart firmware procedure already in progress");
                return UPGRADE_ALREADY_IN_PROGRESS;
            }
        }
    }

    /**
     * Requires mustLock.firmware to have been set by prepareRestart, since its base address and
     * encrypted byte are read; the device-info packet is whichever was cached last, by the
     * constructor or processPacket. The answer returns through processPacket as
     * init_transfer_req_rsp.
     */
    public void sendInitTransferRequest() {
        logger.i("sendInitTransferRequest");

        FCPR_ReadDeviceInfoPacket readDeviceInfoPacket;
        WBFirmware firmware;
        synchronized (mustLock) {
            readDeviceInfoPacket = mustLock.readDeviceInfoPacket;
            firmware = mustLock.firmware;
        }

        executeWriteCommand(FCPR_InitDataTansferPacket.encodeRequest(firmware.ulBaseAddress(),
            firmware.getEncryptedByte(), readDeviceInfoPacket), Packet.Type.FCPR_InitDataTansferPacket);
    }

    /**
     * Writes the single opcode byte 8 as an FCP_RebootPacket; processPacket handles no reboot
     * response, so no state waits for one.
     */
    public void sendRebootRequest() {
        logger.i("sendRebootRequest");

        byte fcpOpcode = 8;

        executeWriteCommand(fcpOpcode, Packet.Type.FCP_RebootPacket);
    }

    /**
     * Lets the firmware encode its next packet into a 20-byte buffer and sends the bytes written,
     * from index 0 up to the position: a 12-byte packet leaves position 12 and sends 12 bytes.
     * Opcodes 4, 6 and 7 are sent and return null, 5 is sent and returns the block percent, and
     * any other opcode is only logged, with nothing sent and null returned.
     */
    public Integer sendDataPacket(WBFirmware firmware) {
        Integer ret = null;

        ByteBuffer bb = ByteBuffer.allocate(WF_WFCP_MAX_PACKET_SIZE);

        byte opcode = firmware.encodeDataPacket(bb);
        switch (opcode) {
            case 5:
                // Only this opcode reports block progress
                ret = firmware.blockPercent();
                // fall through
            case 4:
            case 6:
            case 7:
                // len is taken before rewinding; the position is then reset to 0 through the
                // Buffer type so the loop reads back exactly the encoded bytes.
                int len = bb.position();
                byte[] data = new byte[len];
                ((Buffer) bb).position(0);
                for (int i = 0; i < len; i++) {
                    data[i] = bb.get();
                }
                executeWriteCommand(data, Packet.Type.FCP_DataPacket);
                break;
            default:
                logger.e("sendDataPacket unexpected opcode", (int) opcode, opcode);
                break;
        }

        return ret;
    }

}
