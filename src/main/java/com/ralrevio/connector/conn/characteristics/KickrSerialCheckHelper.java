/*
 * Runs a serial-number and brake-strength check on a trainer as a state machine whose current
 * state is kept in the lock object. Public calls such as begin, setInputSerial,
 * setInputBrakeStrength, rejectAdvSpindown and cancel become Event values, as do control-point
 * replies routed through processPacket, spin-down callbacks and poller ticks. Each is handed,
 * while holding lock, to the current State's handleEvent. A state sends the next request and
 * installs its successor through setState, which also starts or stops the poller according to the
 * new state's polls(). The flow reads the serial and, if isValidSerial rejects it, asks the user
 * for one and writes it; it then reads the brake strength and either writes a value back, asks the
 * user or starts an advanced spin-down. If the serial was rewritten, it finally reboots the device
 * and waits for the connection to drop and return.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.BikeTrainer;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.KickrSerialCheck;
import com.ralrevio.connector.capabilities.SpinDownAdvanced;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadDeviceInfoPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_SelfTestCommandPacket;
import com.ralrevio.connector.util.Features;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper for {@link KickrSerialCheck}.
 */
public class KickrSerialCheckHelper extends ControlPointHelper implements KickrSerialCheck {

    /**
     * Limits for the states that poll, compared against the poller's getPollCountSec; each is
     * tested with '>', so a count of 300 still waits and 301 fires the timeout.
     */
    private static final int TIMEOUT_GET_BRAKE_STRENGTH_SEC = 300;
    private static final int TIMEOUT_GET_SERIAL_SEC = 300;
    private static final int TIMEOUT_SET_BRAKE_STRENGTH_SEC = 300;
    private static final int TIMEOUT_SET_SERIAL_SEC = 300;
    private static final int TIMEOUT_WAIT_DEVICE_REBOOT_SEC = 300;
    /**
     * Passcode encoded into the read-device-info request by sendGetDeviceInfo.
     */
    private static final int WCPMCP_CALIBRATION_PASSCODE = 64748;

    private static final Logger logger = new Logger("KickrSerialCheckHelper");

    /**
     * Receives every prompt, failure and completion notification; the copy-on-write set lets the
     * notify loops iterate while listeners are added or removed from other threads.
     */
    private final CopyOnWriteArraySet<KickrSerialCheck.Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Inputs to the state machine; those named ..._rsp_... come from processPacket, on_poll
     * carries the poll count, and the user_... and input_... ones come from the public API.
     */
    public enum Event {
        user_begin,
        on_poll,
        get_serial_rsp_ok,
        get_serial_rsp_failed,
        user_entered_serial,
        set_serial_rsp_ok,
        set_serial_rsp_failed,
        get_device_brake_strength_rsp_ok,
        get_device_brake_strength_rsp_failed,
        input_brake_strength_value,
        advanced_spindown_complete_success,
        advanced_spindown_complete_failed,
        set_brake_strength_rsp_ok,
        set_brake_strength_rsp_failed,
        user_cancel,
    }

    /**
     * Base of the states; each subclass answers every Event, and the helpers below give the shared
     * outcomes: log and reject, log and accept, fail the run, or finish it.
     */
    public abstract class State {

        /**
         * The externally visible phase reported by the helper's getState(); several internal
         * states map to PROCESSING.
         */
        public abstract KickrSerialCheckState getState();

        /**
         * Read by setState to decide whether the poller runs while this state is current, which is
         * what gives the waiting states their timeouts.
         */
        public abstract boolean polls();

        @Override
        public abstract String toString();

        public abstract boolean handleEvent(Event event, Object... args);

        /**
         * Returns false so the caller can tell the event had no effect in the current state; the
         * state is left unchanged.
         */
        public boolean unexpected(Event event) {
            logger.i("handleEvent unexpected", event);
            return false;
        }

        /**
         * Returns true: the event is accepted but changes nothing, e.g. a poll tick before a
         * timeout.
         */
        public boolean ignore(Event event) {
            logger.i("handleEvent ignore", event);
            return true;
        }

        /**
         * Notifies every listener of the error, drops back to READY (which stops the poller) and
         * returns false; timeouts and failed replies use this to end the whole run.
         */
        public boolean error(Event event, KickrSerialCheckErrorCode error) {
            logger.i("handleEvent error", event, error);
            notifyFailed(error);
            setState(new State_1_READY());
            return false;
        }

        /**
         * Ends a run: if a new serial was written during this run, asks the device to reboot and
         * waits for it in state 9, otherwise returns straight to READY. The reboot request is sent
         * before the state change, and the wait state is entered whatever the write result.
         */
        public boolean rebootDeviceOrComplete() {
            synchronized (lock) {
                // Set only by state 4 after a successful serial write and cleared by READY on
                // user_begin.
                if (lock.modifiedSerial) {
                    sendRebootRequest();
                    return setState(new State_9_WAIT_DEVICE_REBOOT());
                } else {
                    return setState(new State_1_READY());
                }
            }
        }
    }

    /**
     * Idle state; only user_begin starts a run, and a cancel here is harmless.
     */
    public class State_1_READY extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.READY;
        }

        @Override
        public String toString() {
            return "READY";
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case user_begin:
                // Clears the flag left by a previous run so that a run which never rewrites the
                // serial finishes without a reboot.
                lock.modifiedSerial = false;
                // If the request could not be written, the machine stays in READY and false is
                // returned to handleEvent.
                boolean ok = sendGetDeviceInfo();
                logger.ie(ok, "handleEvent", event, "sendGetDeviceInfo", ToString.ok(ok));
                if (ok) {
                    setState(new State_2_WAIT_GET_SERIAL());
                }
                return ok;

            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case user_cancel:
                return ignore(event);

            default:
                // Unreachable while each Event value has its own case above.
                Logger.assert_(event);
                return false;
            }
        }
    }

    // Waiting for a response to the GET Serial Command
    public class State_2_WAIT_GET_SERIAL extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        public String toString() {
            return "WAIT_GET_SERIAL";
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            Long serial;
            switch (event) {

            case user_begin:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case on_poll:
                // The poller passes its count as the only argument; every polling state reads it
                // the same way.
                long pollCountSec = (Long) args[0];
                if (pollCountSec > TIMEOUT_GET_SERIAL_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                } else {
                    return ignore(event);
                }

            case get_serial_rsp_ok:
                // Serial number taken from the device-info reply that processPacket has already
                // stored in lock.deviceInfo.
                serial = (Long) args[0];
                // A serial passing isValidSerial skips user input and goes straight to the
                // brake-strength read; otherwise the listeners are asked for a serial and the
                // machine waits for setInputSerial.
                if (isValidSerial(serial)) {
                    sendGetBrakeStrength();
                    setState(new State_5_WAIT_GET_BRAKE_STRENGTH());
                } else {
                    notifyRequireUserSerialInput();
                    setState(new State_3_WAIT_USER_ENTER_SERIAL());
                }
                return true;

            case get_serial_rsp_failed:
                return error(event, KickrSerialCheckErrorCode.BLUETOOTH_ERROR);

            case user_cancel:
                // Cancelling here returns to READY without notifying listeners.
                return setState(new State_1_READY());

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // waiting for serial to be input
    public class State_3_WAIT_USER_ENTER_SERIAL extends State {

        /**
         * Three attempts in all: bad inputs raise retryCount to 1 and 2 with a new prompt each
         * time, and the third raises it to 3, which ends the run with INVALID_SERIAL_INPUT.
         */
        private static final int MAX_TRIES = 3;

        /**
         * Counts per entry into this state, because each transition creates a new instance
         * starting at 0.
         */
        int retryCount = 0;

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.AWAITING_SERIAL_INPUT;
        }

        @Override
        public String toString() {
            return "WAIT_USER_ENTER_SERIAL";
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case user_entered_serial:
                String serialTxt = (String) args[0];
                // Parses the user's text; -1 means it had no positive number once the prefixes
                // were stripped.
                long serialNbr = getSerialNumberForFirmware(serialTxt);
                if (serialNbr == -1) {
                    if (++retryCount < MAX_TRIES) {
                        notifyRequireUserSerialInput();
                        mPoller.resetPollCount();
                        // The retry path re-prompts and stays in this state, returning false to
                        // the caller.
                        return false;
                    } else {
                        return error(event, KickrSerialCheckErrorCode.INVALID_SERIAL_INPUT);
                    }
                }

                // The ANT id from the last device-info reply is written back with the new serial;
                // without a stored reply -1 is used, which fails isValidAntId below.
                int antId;
                synchronized (lock) {
                    if (lock.deviceInfo != null) {
                        antId = lock.deviceInfo.getAntId();
                    } else {
                        antId = -1;
                    }
                }
                // Ids outside 1..65535 are replaced with a random id from
                // generateReplacementAntId.
                if (!isValidAntId(antId)) {
                    antId = generateReplacementAntId();
                }
                // Writes serial and ANT id through the firmware control point; its reply arrives
                // in processPacket as set_serial_rsp_ok or set_serial_rsp_failed.
                sendSetDeviceInfo(serialNbr, antId);

                return setState(new State_4_WAIT_SET_SERIAL());

            case user_cancel:
                return setState(new State_1_READY());

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // Waiting for the Serial to be set
    public class State_4_WAIT_SET_SERIAL extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        public String toString() {
            return "WAIT_SET_SERIAL";
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case on_poll:
                long pollCountSec = (Long) args[0];
                if (pollCountSec > TIMEOUT_SET_SERIAL_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                } else {
                    return ignore(event);
                }

            case set_serial_rsp_ok:
                synchronized (lock) {
                    // Marks the run as having changed the serial, so rebootDeviceOrComplete will
                    // reboot the device at the end.
                    lock.modifiedSerial = true;
                }
                // Continues into the same brake-strength read that a valid stored serial leads to.
                sendGetBrakeStrength();
                return setState(new State_5_WAIT_GET_BRAKE_STRENGTH());

            case set_serial_rsp_failed:
                return error(event, KickrSerialCheckErrorCode.ERROR_SETTING_SERIAL);

            case user_cancel:
                return setState(new State_1_READY());

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // Waiting for the brake strength to be returned
    public class State_5_WAIT_GET_BRAKE_STRENGTH extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        public String toString() {
            return "WAIT_GET_BRAKE_STRENGTH";
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:

            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case on_poll:
                long pollCountSec = (Long) args[0];
                if (pollCountSec > TIMEOUT_GET_BRAKE_STRENGTH_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                } else {
                    return ignore(event);
                }

            case get_device_brake_strength_rsp_ok:
                Double strength = (Double) args[0];

                // A reported factor of exactly 1.0 or 0.0 sends the user to enter one; any other
                // value, e.g. 1.35, is written straight back to the device and the machine waits
                // for that write.
                if (strength == 1.00 || strength == 0.00) {
                    notifyRequireInputBrakeStrength();
                    return setState(new State_6_WAIT_INPUT_BRAKE_STRENGTH());
                } else {
                    sendSetBrakeFactor(strength);
                    return setState(new State_8_WAIT_SET_BRAKE_STRENGTH());
                }

            case get_device_brake_strength_rsp_failed:
                // A failed read does not notify failure; the run ends through the
                // reboot-or-complete path like a successful one.
                return rebootDeviceOrComplete();

            case user_cancel:
                // From here on a cancel still reboots the device if the serial was changed.
                return rebootDeviceOrComplete();

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // Waiting for the user to enter the brake strength
    public class State_6_WAIT_INPUT_BRAKE_STRENGTH extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.AWAITING_BRAKE_STRENGTH_INPUT;
        }

        @Override
        public String toString() {
            return "WAIT_INPUT_BRAKE_STRENGTH";
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:

            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case input_brake_strength_value:
                Double value = (Double) args[0];
                // A null, zero, negative or NaN value (NaN > 0 is false) means the user gave no
                // usable factor, so an advanced spin-down is tried instead if that capability is
                // present.
                if (value == null || !(value > 0)) {
                    SpinDownAdvanced spinDownAdvanced = (SpinDownAdvanced) getObserver()
                            .getCurrentCapability(Capability.CapabilityType.SpinDownAdvanced);

                    if (spinDownAdvanced != null) {
                        notifyRequireAdvancedSpindown();
                        // The spin-down listener is attached before the state change; its success
                        // and failure callbacks come back as the two advanced_spindown events
                        // handled in state 7.
                        spinDownAdvanced.addListener(mSpinDownAdvancedListener);
                        return setState(new State_7_PERFORMING_ADV_SPINDOWN());
                    } else {
                        // Without the spin-down capability listeners receive SPINDOWN_UNAVAILABLE,
                        // yet the run still goes through reboot-or-complete rather than error().
                        notifyFailed(KickrSerialCheckErrorCode.SPINDOWN_UNAVAILABLE);
                        return rebootDeviceOrComplete();
                    }
                } else {
                    // A positive value is written as the new brake factor.
                    sendSetBrakeFactor(value);
                    return setState(new State_8_WAIT_SET_BRAKE_STRENGTH());
                }

            case user_cancel:
                return rebootDeviceOrComplete();

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // waiting for advanced spindown (if advanced spindown is available)
    public class State_7_PERFORMING_ADV_SPINDOWN extends State {

        /**
         * Does not poll, so no timeout applies while the spin-down runs; it ends only on a
         * spin-down callback, rejectAdvSpindown or cancel.
         */
        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.ADV_SPINDOWN;
        }

        @Override
        public String toString() {
            return "PERFORMING_ADV_SPINDOWN";
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:

            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            // Success and failure end the same way; the calculated factor passed with the success
            // event is not used here.
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
                // Removes the spin-down listener from the current capability so later spin-downs
                // no longer feed this machine.
                detachSpinDownListener();
                return rebootDeviceOrComplete();

            case user_cancel:
                detachSpinDownListener();
                return rebootDeviceOrComplete();

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    // Waiting for the brake resistance to be set
    public class State_8_WAIT_SET_BRAKE_STRENGTH extends State {

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        public String toString() {
            return "WAIT_SET_BRAKE_STRENGTH";
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:

            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:

            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
                return unexpected(event);

            case on_poll:
                long pollCountSec = (Long) args[0];
                if (pollCountSec > TIMEOUT_SET_BRAKE_STRENGTH_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                } else {
                    return ignore(event);
                }

            case set_brake_strength_rsp_ok:
                // A successful write ends the run, with a reboot if the serial was rewritten
                // earlier.
                return rebootDeviceOrComplete();

            case set_brake_strength_rsp_failed:
                error(event, KickrSerialCheckErrorCode.BLUETOOTH_ERROR);
                return rebootDeviceOrComplete();

            case user_cancel:
                return rebootDeviceOrComplete();

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    /**
     * Final phase after a reboot request: polls until it sees the connection go down and then come
     * back, or until the timeout.
     */
    public class State_9_WAIT_DEVICE_REBOOT extends State {

        /**
         * Per-instance flags, reset each time the state is entered: first a disconnect must be
         * seen, and only after it a reconnect counts.
         */
        private boolean lostConnection = false;
        private boolean regainedConnection = false;

        @Override
        public KickrSerialCheckState getState() {
            return KickrSerialCheckState.REBOOTING;
        }

        @Override
        public String toString() {
            return "WAIT_DEVICE_REBOOT";
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {

            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);

            case on_poll:
                long pollCountSec = (Long) args[0];
                if (pollCountSec > TIMEOUT_WAIT_DEVICE_REBOOT_SEC) {
                    // No disconnect-then-reconnect sequence within the limit fails the run with
                    // ERROR_REBOOTING_DEVICE.
                    return error(event, KickrSerialCheckErrorCode.ERROR_REBOOTING_DEVICE);
                } else {
                    CharacteristicHelper.Observer observer = getObserver();
                    // continuously check for pattern lost and then regained connection
                    if (!lostConnection) {
                        if (!observer.isConnected()) {
                            lostConnection = true; // lost connection
                        }
                    } else {
                        if (observer.isConnected()) {
                            regainedConnection = true; // regained connection
                        }
                    }

                    // once that pattern is met, it means the device has rebooted
                    if (lostConnection && regainedConnection) {
                        // The only place listeners are told the check completed.
                        notifyComplete();
                        return setState(new State_1_READY());
                    }
                    return ignore(event);
                }

            case user_cancel:
                // Cancel is ignored here because the reboot has already been requested.
                return ignore(event);

            default:
                Logger.assert_(event);
                return false;
            }
        }
    }

    /**
     * State shared between the public API, packet handling, poller and spin-down callbacks; the
     * helper's own code reads and writes these fields only while synchronized on this object.
     */
    public class MustLock {
        State state = new State_1_READY();
        /**
         * Last successful device-info reply, kept so state 3 can reuse its ANT id.
         */
        BikeTrainer.DeviceInfo deviceInfo;
        boolean modifiedSerial = false;
    }

    private final MustLock lock = new MustLock();

    /**
     * Ticks into the state machine as on_poll with the elapsed count; setState restarts it on
     * entry to each polling state, so each of those states has its own timeout window.
     */
    private final Poller mPoller = new Poller(1000, "KickrSerialCheckHelper") {
        @Override
        public void onPoll() {
            KickrSerialCheckHelper.this.handleEvent(Event.on_poll, mPoller.getPollCountSec());
        }
    };

    /**
     * Bridges the spin-down capability back into the machine; only the brake-factor result and
     * failure callbacks produce events, the others are no-ops.
     */
    SpinDownAdvanced.Listener mSpinDownAdvancedListener = new SpinDownAdvanced.Listener() {

        @Override
        public void onSpinDownStateChanged(SpinDownAdvanced.State newSpinDownState) {}

        @Override
        public void onBrakeFactorCalculated(double result) {
            logger.i("<< SpinDownAdvanced onBrakeFactorCalculated", result);
            synchronized (lock) {
                // Delivered under the lock like every other event; the event is handled only in
                // state 7, and any other state logs it as unexpected.
                lock.state.handleEvent(Event.advanced_spindown_complete_success, result);
            }
        }

        @Override
        public void onSpindownFailed(SpinDownAdvanced.ErrorCode errorCode) {
            logger.i("<< SpinDownAdvanced onSpindownFailed", errorCode);
            synchronized (lock) {
                lock.state.handleEvent(Event.advanced_spindown_complete_failed);
            }
        }

        @Override
        public void onBrakeOnSpindownComplete(SpinDownAdvanced.SpinDownResult result) {}

        @Override
        public void onBrakeOffSpindownComplete(SpinDownAdvanced.SpinDownResult result) {}
    };

    public KickrSerialCheckHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type cpType) {
        super(observer, cpType);
    }

    @Override
    public void addListener(KickrSerialCheck.Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void begin() {
        logger.i("begin");
        // Goes through handleEvent, which takes the lock; the boolean result is discarded.
        handleEvent(Event.user_begin);
    }

    @Override
    public void cancel() {
        logger.i("cancel");
        synchronized (lock) {
            // In READY and in the reboot wait this is ignored; in the other states it ends the run
            // as each state defines.
            lock.state.handleEvent(Event.user_cancel);
        }
    }

    @Override
    public void clearListeners() {
        logger.i("clearListeners");
        mListeners.clear();
    }

    /**
     * Maps a non-negative random int into 1..65535: for example 131070 % 65535 = 0, giving 1, and
     * 65534 % 65535 = 65534, giving 65535.
     */
    public int generateReplacementAntId() {
        Random generator = new Random();
        int r = Math.abs(generator.nextInt());
        r = r % 65535 + 1;
        return r;
    }

    public BikeTrainer.DeviceInfo getDeviceInfo() {
        synchronized (lock) {
            return lock.deviceInfo;
        }
    }

    /**
     * Removes every occurrence of the two prefixes and parses the rest, e.g. "TR20123456" gives
     * 123456; text that is not a number, or a result of 0 or below, gives -1.
     */
    public long getSerialNumberForFirmware(String serialNoStr) {
        serialNoStr = serialNoStr.replaceAll("TRNR", "");

        try {
            long val = Long.parseLong(serialNoStr.replaceAll("TR20", ""));
            if (val > 0) {
                return val;
            } else {
                return -1;
            }

        } catch (NumberFormatException e) {
            return -1;
        }

    }

    @Override
    public KickrSerialCheckState getState() {
        synchronized (lock) {
            return lock.state.getState();
        }
    }

    public boolean handleEvent(Event event, Object... args) {
        synchronized (lock) {
            return lock.state.handleEvent(event, args);
        }
    }

    public boolean isValidAntId(long antId) {
        // Accepts 1..65535; 0 and 65536 are rejected.
        return (antId > 0 && antId < 65536);
    }

    public boolean isValidSerial(long serialNbr) {
        // Only the two product types tested here can have a stored serial accepted; on any other
        // type the user is always asked to enter one.
        ProductType productType = getObserver().getProductType();
        boolean isKickr = productType.equals(ProductType.WAHOO_KICKR) || productType.equals(ProductType.WAHOO_KICKR_SNAP);

        // Two fixed serial values are also rejected, so a reply carrying either of them leads to
        // user input.
        return isKickr && (serialNbr != 94967295L) &&
                (serialNbr != 0xFFFFFFFFL);
    }

    /**
     * The notify methods are called from state handlers while lock is held, so listener callbacks
     * run on the thread that delivered the event.
     */
    public void notifyComplete() {
        logger.i("notifyComplete");
        for (KickrSerialCheck.Listener listener : mListeners) {
            listener.onComplete();
        }
    }

    public void notifyFailed(KickrSerialCheckErrorCode errorCode) {
        logger.i("notifyFailed");
        for (KickrSerialCheck.Listener listener : mListeners) {
            listener.onFailed(errorCode);
        }
    }

    public void notifyRequireAdvancedSpindown() {
        logger.i("notifyRequireAdvancedSpindown");
        for (KickrSerialCheck.Listener listener : mListeners) {
            listener.onRequireAdvSpindown();
        }
    }

    public void notifyRequireInputBrakeStrength() {
        logger.i("notifyRequireInputBrakeStrength");
        for (KickrSerialCheck.Listener listener : mListeners) {
            listener.onRequireInputBrakeStrength();
        }
    }

    public void notifyRequireUserSerialInput() {
        logger.i("notifyRequireUserSerialInput");
        for (KickrSerialCheck.Listener listener : mListeners) {
            listener.onRequireInputSerial();
        }
    }

    @Override
    public void onDeviceConnected() {
        // Lets the base class handle the connection first; the capability is then registered only
        // when feature 20 is enabled, the product is a kickr type and it is not the CORE type.
        super.onDeviceConnected();

        if (Features.isEnabled(20)) {
            ProductType productType = getObserver().getProductType();
            if (productType.isKickr()) {
                if (productType != ProductType.WAHOO_KICKR_CORE) {
                    registerCapability(Capability.CapabilityType.KickrSerialCheck);
                } else {
                    logger.w("onDeviceConnected", productType, "core doesn't support KickrSerialCheck");
                }
            } else {
                logger.w("onDeviceConnected", productType, "not a kickr");
            }
        } else {
            logger.i("onDeviceConnected feature not enabled");
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Maps each reply type to a success or failure Event for the current state, under the same
        // lock as the public calls; other packet types are ignored.
        synchronized (lock) {
            switch (packet.getType()) {
            default:
                break;
            case CPMCPWR_ReadDeviceInfoPacket:
                CPMCPWR_ReadDeviceInfoPacket deviceInfoPacket = (CPMCPWR_ReadDeviceInfoPacket) packet;
                if (deviceInfoPacket.success()) {
                    // Stored before the event is raised, so the state handling it, and state 3
                    // later, can read the ANT id.
                    lock.deviceInfo = deviceInfoPacket;
                    lock.state.handleEvent(Event.get_serial_rsp_ok, deviceInfoPacket.getSerialNumber());
                } else {
                    lock.state.handleEvent(Event.get_serial_rsp_failed);
                }
                break;
            case CPMCPWR_ReadBrakeStrengthFactorPacket:
                CPMCPWR_ReadBrakeStrengthFactorPacket brakeReadPacket = (CPMCPWR_ReadBrakeStrengthFactorPacket) packet;
                if (brakeReadPacket.success()) {
                    lock.state.handleEvent(Event.get_device_brake_strength_rsp_ok,
                            brakeReadPacket.getReportedBrakeStrengthFactor());
                } else {
                    lock.state.handleEvent(Event.get_device_brake_strength_rsp_failed);
                }
                break;
            case CPMCPWR_SetBrakeStrengthFactorPacket:
                CPMCPWR_SetBrakeStrengthFactorPacket brakeSetPacket = (CPMCPWR_SetBrakeStrengthFactorPacket) packet;
                if (brakeSetPacket.success()) {
                    lock.state.handleEvent(Event.set_brake_strength_rsp_ok);
                } else {
                    lock.state.handleEvent(Event.set_brake_strength_rsp_failed);
                }
                break;
            // The reply to sendSetDeviceInfo, so it reports whether the serial write succeeded.
            case FCPR_SelfTestCommandPacket:
                FCPR_SelfTestCommandPacket fcpResp = (FCPR_SelfTestCommandPacket) packet;
                if (fcpResp.successfull()) {
                    lock.state.handleEvent(Event.set_serial_rsp_ok);
                } else {
                    lock.state.handleEvent(Event.set_serial_rsp_failed);
                }
                break;
            }
        }

    }

    @Override
    public void rejectAdvSpindown() {
        logger.i("rejectAdvSpindown");
        synchronized (lock) {
            // Reports the spin-down as failed; in state 7 this detaches the listener and finishes
            // the run, and in any other state it is logged as unexpected.
            lock.state.handleEvent(Event.advanced_spindown_complete_failed);
        }
    }

    @Override
    public void removeListener(KickrSerialCheck.Listener listener) {
        // Removing any listener also detaches the spin-down listener from the current capability.
        mListeners.remove(listener);

        SpinDownAdvanced spinDownAdvanced = (SpinDownAdvanced) getObserver()
                .getCurrentCapability(Capability.CapabilityType.SpinDownAdvanced);
        if (spinDownAdvanced != null) {
            spinDownAdvanced.removeListener(mSpinDownAdvancedListener);
        }
    }

    private void detachSpinDownListener() {
        SpinDownAdvanced spinDownAdvanced = (SpinDownAdvanced) getObserver()
                .getCurrentCapability(Capability.CapabilityType.SpinDownAdvanced);
        if (spinDownAdvanced != null) {
            spinDownAdvanced.removeListener(mSpinDownAdvancedListener);
        }
    }

    public void sendGetBrakeStrength() {
        logger.i("sendGetBrakeStrengthFactor");
        // The read request is a single encoded byte wrapped in an array; the write result is not
        // checked, so a lost request is caught only by the state's timeout.
        byte[] data = { CPMCPWR_ReadBrakeStrengthFactorPacket.encodeRequest() };
        executeWriteCommand(data,
                Packet.Type.CPMCPWR_ReadBrakeStrengthFactorPacket);
    }

    public boolean sendGetDeviceInfo() {
        logger.i("sendGetDeviceInfo");
        // Unlike the other send methods this returns whether the write succeeded, which READY uses
        // to decide whether a run starts.
        byte[] data = CPMCPWR_ReadDeviceInfoPacket.encodeRequest(WCPMCP_CALIBRATION_PASSCODE);
        return executeWriteCommand(data,
                Packet.Type.CPMCPWR_ReadDeviceInfoPacket).success();
    }

    public boolean sendRebootRequest() {
        logger.i("sendRebootRequest");
        // Writes a one-byte command to the firmware control point instead of this helper's own
        // control point; rebootDeviceOrComplete does not check the result.
        return executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, (byte) 8,
                Packet.Type.FCP_RebootPacket).success();
    }

    public void sendSetBrakeFactor(double brakeFactor) {
        logger.i("sendSetBrakeFactor");
        // Encodes the factor into the set request; the reply arrives as
        // CPMCPWR_SetBrakeStrengthFactorPacket in processPacket.
        byte[] data = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(brakeFactor);
        executeWriteCommand(data, Packet.Type.CPMCPWR_SetBrakeStrengthFactorPacket);
    }

    public void sendSetDeviceInfo(long serialNbr, long antId) {
        // The serial and ANT id go out in a self-test command on the firmware control point.
        byte[] data = FCPR_SelfTestCommandPacket.encodeRequest(serialNbr, antId);
        executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, data, Packet.Type.FCPR_SelfTestCommandPacket);
    }

    @Override
    public void setInputBrakeStrength(double brakeStrength) {
        logger.i("setSerialCheckInputBrakeStrength", brakeStrength);
        synchronized (lock) {
            lock.state.handleEvent(Event.input_brake_strength_value, brakeStrength);
        }
    }

    @Override
    public void setInputSerial(String serialStr) {
        logger.i("setSerialCheckInputSerial", serialStr);
        synchronized (lock) {
            lock.state.handleEvent(Event.user_entered_serial, serialStr);
        }
    }

    /**
     * Returns true in every case, so handlers can end with return setState(...). It replaces the
     * state, tags later log lines with the new state's name and starts or stops the poller.
     */
    public boolean setState(State state) {
        synchronized (lock) {
            logger.i("setState", lock.state, "to", state);
            lock.state = state;
            logger.setPrefix(state.toString());

            if (state.polls()) {
                // Restarting on each entry to a polling state gives that state a new timeout
                // window instead of carrying over the previous state's elapsed count.
                mPoller.restart();
            } else {
                mPoller.stop();
            }

            return true;
        }
    }

}
