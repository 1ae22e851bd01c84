/*
 * Drives a multi-step brake calibration over a control point: an optional warm-up, a spindown with
 * the brake released, a spindown with the brake at 30 percent, then a read of the device's model
 * brake strength, from which a brake factor is computed and written back. Each step is a BaseState
 * subclass held in ML.state. Public calls, packets arriving through processPacket and the poller's
 * ticks all feed Events into the current state while holding the ML lock. States advance through
 * gotoState, which restarts the poll count on entering any in-progress state, so each timeout is
 * measured from entering that state. Failures, timeouts and aborts return to READY through
 * handleFailureGoToReady, and listeners hear state changes, both results, the computed factor and
 * failures.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Circle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.capabilities.SpinDownAdvanced;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_InitSpindownBrakeOnPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_InitSpindownPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadModelBrakeStrengthPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetModeResPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPW_SpindownResultPacket;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SpinDownAdvanced capability is registered in two cases: onDeviceConnected sees the one
 * matching product type, or the calibration-capabilities packet reports the brake-strength
 * spindown as required, or as supported while feature 21 is enabled.
 */
public class SpinDownAdvancedHelper extends ControlPointHelper implements SpinDownAdvanced {

    private static final Logger LOG = new Logger("SpinDownAdvancedHelper");



    /**
     * Longest wait for the set-mode response in State_2 and for the brake-on start response in
     * State_7; both fail on the first poll whose count exceeds 60000.
     */
    private static final int MAX_TIME_WAIT_WARMUP_MS = 60000;

    /**
     * Wait for the brake-off start response in State_4; a poll at exactly 60000 still passes
     * because the check is <=.
     */
    private static final int MAX_TIME_WAIT_SPINUP_MS = 60000;

    /**
     * Shared by both spin-up states, 5 and 8: the speed has up to 360000 ms of poll count to reach
     * SPINUP_TARGET_SPEED before the spin-up timeout fires.
     */
    private static final int MAX_TIME_SPINUP_MS = 360000;

    /**
     * Shared by both coast-down states, 6 and 9, which wait this long for a spindown result
     * packet.
     */
    private static final int MAX_TIME_SPINDOWN_MS = 180000;

    /**
     * Per-attempt wait for the model brake strength in State_10; on the re-send path the three
     * attempts can add up to about 135000 ms.
     */
    private static final int MAX_TIME_READ_BRAKE_MODEL_STRENGTH_MS = 45000;

    /**
     * Wait in State_11 for the device to confirm the brake factor write.
     */
    private static final int MAX_TIME_COMPLETED_MS = 120000;

    /**
     * Circumference of 2.096 m, used by getCurrentBikeSpeed to turn the reported wheel angular
     * speed into a linear speed for comparison with SPINUP_TARGET_SPEED.
     */
    private static final Circle WHEEL = Circle.fromCircumference(Distance.fromMeters(2.096));

    /**
     * Brake level for the second spindown: sendStartBrakeOnReq divides it by 100 and sends 0.30,
     * while sendReadBrakeModelStrengthReq sends it as the int 30, so both requests name the same
     * level.
     */
    private static final double BRAKE_ON_SPINDOWN_BRAKE_PERCENT = 30;

    /**
     * Offset and slope of the linear estimate used only on State_10's fallback path: strength =
     * brake-on temperature × slope + offset. At a temperature of 25 that gives 25 × -0.0006676 +
     * 0.0819 ≈ 0.0652.
     */
    private static final double SNAP_LEGACY_EXPECTED_BRAKE_STRENGTH_OFFSET = 0.0819;
    private static final double EXPECTED_BRAKE_STRENGHT_SLOPE = -0.0006676;



    /**
     * Immutable record of one spindown run, built in processPacket from the result packet plus the
     * serial number and firmware revision. Those two are null when no DeviceInfo capability is
     * present. State_6 and State_9 reject a result whose time and temp are both zero.
     */
    public static class SpinDownAdvancedResultImplem implements SpinDownResult {

        final int offset;

        final float temp;

        final float time;

        final String version;

        final String serial;

        /**
         * Private, so instances are created only inside the enclosing helper.
         */
        private SpinDownAdvancedResultImplem(int offset, float temp, float time, String version, String serial) {
            this.offset = offset;
            this.temp = temp;
            this.time = time;
            this.version = version;
            this.serial = serial;
        }

        @Override
        public String getFirmwareVersion() {
            return version;
        }

        @Override
        public int getResultOffset() {
            return offset;
        }

        @Override
        public float getResultTemp() {
            return temp;
        }

        @Override
        public float getResultTime() {
            return time;
        }

        @Override
        public String getSerialNumber() {
            return serial;
        }

        /**
         * Used when the notify methods log a result.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SpinDownResultImplem [offset=");
            sb.append(offset);
            sb.append(", temp=");
            sb.append(temp);
            sb.append(", time=");
            sb.append(time);
            sb.append(", version=");
            sb.append(version);
            sb.append(", serial=");
            sb.append(serial);
            sb.append("]");
            return sb.toString();
        }

    }



    /**
     * Copy-on-write set: the notify loops iterate over a snapshot, so a listener may add or remove
     * listeners during a callback, and adding the same listener twice has no extra effect.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Groups every field that is read or written only while synchronized on ML. Every entry point
     * into handleEvent already holds that lock, so the nested synchronized (ML) blocks inside the
     * states simply re-enter it.
     */
    public class MustLock {
        /**
         * Current step; replaced only by gotoState.
         */
        BaseState state;

        /**
         * Set by State_10 before the factor write is sent, so it holds even if that write or its
         * confirmation fails. It stays 0 until a first computation and survives returning to
         * READY.
         */
        double lastBrakeFactor;

        /**
         * The current results belong to the run in progress and are cleared whenever gotoState
         * enters a state that is not running; the last results are kept across runs for the
         * getters.
         */
        SpinDownAdvancedResultImplem currentBrakeOnResult;

        SpinDownAdvancedResultImplem lastBrakeOnResult;

        SpinDownAdvancedResultImplem currentBrakeOffResult;

        SpinDownAdvancedResultImplem lastBrakeOffResult;

        /**
         * Set from a successful calibration-capabilities packet in processPacket.
         */
        CalibrationStatus.Data calibrationStatusData;

        private MustLock() {
            state = new State_1_Ready();
            lastBrakeFactor = 0;
        }
    }

    private final MustLock ML = new MustLock();

    /**
     * Ticks only while a spindown is in progress. Each tick reads the bike speed, substitutes
     * Speed.ZERO when it is unknown, and sends a poll event with the elapsed poll count first and
     * the speed second; every poll handler relies on that argument order.
     */
    private final Poller mPoller = new Poller(1000, "SpinDownAdvancedHelper") {
        @Override
        public void onPoll() {
            synchronized (ML) {
                Speed currentSpeed = getCurrentBikeSpeed();
                if (currentSpeed == null) {
                    LOG.w("onPoll KICKR speed unknown");
                    currentSpeed = Speed.ZERO;
                }

                ML.state.handleEvent(Event.poll, mPoller.getPollCountMs(), currentSpeed);
            }
        }
    };

    public SpinDownAdvancedHelper(Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    /**
     * Called only from gotoState, and only when the public State value changes, so internal moves
     * between two steps that share one State, such as State_4 to State_5, stay silent.
     */
    private void notifySpinDownStateChanged(final State spinDownState) {
        LOG.i("notifySpinDownStateChanged", spinDownState);
        for (Listener listener : mListeners) {
            listener.onSpinDownStateChanged(spinDownState);
        }
    }

    /**
     * Returns false on every path: READY rejects abort as unexpected, and every other state turns
     * it into an ABORTED failure, whose handler returns false.
     */
    @Override
    public boolean abortSpindown() {
        LOG.i("abortSpindown");
        synchronized (ML) {
            return ML.state.handleEvent(Event.abort);
        }
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void clearListeners() {
        LOG.i("clearListeners");
        mListeners.clear();
    }

    /**
     * Returns null when there is no WheelRevs capability or it has no data yet; otherwise converts
     * the wheel's angular speed using the fixed WHEEL circumference.
     */
    @Override
    public Speed getCurrentBikeSpeed() {
        WheelRevs wheelRevs = (WheelRevs) getObserver().getCurrentCapability(Capability.CapabilityType.WheelRevs);
        if (wheelRevs != null) {
            WheelRevs.Data data = wheelRevs.getWheelRevsData();

            if (data != null) {
                return Speed.fromAngularSpeed(data.getWheelSpeed(), WHEEL);
            }
        }

        return null;
    }

    @Override
    public double getLastBrakeFactor() {
        synchronized (ML) {
            return ML.lastBrakeFactor;
        }
    }

    @Override
    public SpinDownResult getLastBrakeOffSpinDownResult() {
        synchronized (ML) {
            return ML.lastBrakeOffResult;
        }
    }

    @Override
    public SpinDownResult getLastBrakeOnSpinDownResult() {
        LOG.i("getLastSpinDownResult_BrakeOn");
        synchronized (ML) {
            return ML.lastBrakeOnResult;
        }
    }

    @Override
    public State getSpindownState() {
        synchronized (ML) {
            return ML.state.getSpinDownState();
        }
    }

    @Override
    public TimePeriod getWarmupTimeRemaining() {
        synchronized (ML) {
            return ML.state.getWarmupTimeRemaining();
        }
    }

    /**
     * Always returns true, so a state can end handleEvent with return gotoState(...). Entering an
     * in-progress state restarts the poller, resetting the elapsed count that every timeout
     * compares against. Entering READY stops the poller and drops the current run's results.
     * Listeners are told of the change after this method's own lock block, but a caller that
     * already holds ML still holds it during the callbacks.
     */
    public boolean gotoState(BaseState state) {
        final boolean stateChanged;

        synchronized (ML) {
            // Compares the public State values, not the objects: READY to READY after a failed
            // start, or State_2 to State_3 (both WARMING_UP), gives false.
            stateChanged = ML.state.getSpinDownState() != state.getSpinDownState();

            LOG.i("gotoState from", ML.state, "to", state);
            // Later log lines carry the new state's name as their prefix.
            LOG.setPrefix("" + state.toString());

            ML.state = state;

            if (state.isSpindownInProgress()) {
                mPoller.restart();
            } else {
                mPoller.stop();
                ML.currentBrakeOnResult = null;
                ML.currentBrakeOffResult = null;
            }
        }

        if (stateChanged) {
            notifySpinDownStateChanged(state.getSpinDownState());
        }

        return true;
    }

    @Override
    public boolean isSpindownInProgress() {
        LOG.i("isSpindownInProgress");
        synchronized (ML) {
            return ML.state.isSpindownInProgress();
        }
    }

    /**
     * Called by State_6 after the brake-off result is stored and before the brake-on request is
     * sent, so listeners receive it even if that request then fails.
     */
    public void notifyBrakeOffSpindownResult(SpinDownResult result) {
        LOG.i("sendBrakeOffSpindownResult", result);
        for (Listener listener : mListeners) {
            listener.onBrakeOffSpindownComplete(result);
        }
    }

    /**
     * Called by State_9 only for a non-null result whose time or temperature is nonzero.
     */
    public void notifyBrakeOnSpindownResult(SpinDownResult result) {
        LOG.i("sendBrakeOnSpindownResult", result);
        for (Listener listener : mListeners) {
            listener.onBrakeOnSpindownComplete(result);
        }
    }

    /**
     * Called only after the factor write was sent successfully, from either the reported-strength
     * path or the estimate path of State_10.
     */
    public void notifyDeterminedBrakeFactor(double brakeFactor) {
        LOG.i("sendDeterminedBrakeFactor", brakeFactor);
        for (Listener listener : mListeners) {
            listener.onBrakeFactorCalculated(brakeFactor);
        }
    }

    /**
     * Registers the capability at once for one product type; other devices can still gain it later
     * when processPacket handles the calibration-capabilities packet.
     */
    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();

        ProductType productType = getObserver().getProductType();

        if (productType == ProductType.WAHOO_KICKR_SNAP) {
            registerCapability(Capability.CapabilityType.SpinDownAdvanced);
        } else {
            LOG.i("onDeviceConnected", productType, "does not support SpinDownAdvanced");
        }

    }

    /**
     * Translates each response into an Event for the current state, under the ML lock; packet
     * types not listed here are ignored. The state decides what an event means: the same
     * start_spindown_rsp_ok from the brake-off and brake-on init packets advances State_4 or
     * State_7 and is rejected elsewhere.
     */
    @Override
    public void processPacket(Packet packet) {
        Packet.Type type = packet.getType();

        switch (type) {
        case CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket: {
            CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket p = (CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket) packet;
            if (p.success()) {
                synchronized (ML) {
                    ML.calibrationStatusData = p;
                }

                // A required brake-strength spindown registers the capability unconditionally; one
                // that is merely supported registers it only while feature flag 21 is enabled.
                if (p.isRequired(CalibrationStatus.CalibrationType.BRAKE_STRENGTH_SPINDOWN)) {
                    registerCapability(Capability.CapabilityType.SpinDownAdvanced);

                } else if (Features.isEnabled(21)) {
                    if (p.isSupported(CalibrationStatus.CalibrationType.BRAKE_STRENGTH_SPINDOWN)) {
                        registerCapability(Capability.CapabilityType.SpinDownAdvanced);
                    }
                }

            }
            break;
        }

        case CPMCPWR_SetModeResPacket: {
            CPMCPWR_SetModeResPacket p = (CPMCPWR_SetModeResPacket) packet;
            synchronized (ML) {
                if (p.success()) {
                    ML.state.handleEvent(Event.start_warmup_mode_set);
                } else {
                    ML.state.handleEvent(Event.start_warmup_mode_failed);
                }
            }
            break;
        }
        case CPMCPWR_InitSpindownPacket: {
            CPMCPWR_InitSpindownPacket p = (CPMCPWR_InitSpindownPacket) packet;
            synchronized (ML) {
                if (p.success()) {
                    ML.state.handleEvent(Event.start_spindown_rsp_ok);
                } else {
                    ML.state.handleEvent(Event.start_spindown_rsp_failed);
                }
            }
            break;
        }

        case CPMCPWR_InitSpindownBrakeOnPacket: {
            CPMCPWR_InitSpindownBrakeOnPacket p = (CPMCPWR_InitSpindownBrakeOnPacket) packet;
            synchronized (ML) {
                if (p.success()) {
                    ML.state.handleEvent(Event.start_spindown_rsp_ok);
                } else {
                    ML.state.handleEvent(Event.start_spindown_rsp_failed);
                }
            }
            break;
        }

        case CPMCPW_SpindownResultPacket: {
            CPMCPW_SpindownResultPacket p = (CPMCPW_SpindownResultPacket) packet;
            synchronized (ML) {
                // Serial number and firmware stay null if the DeviceInfo capability is absent; the
                // result is still delivered.
                String fwVersion = null;
                String serialNum = null;

                DeviceInfo deviceInfo = (DeviceInfo) getObserver().getCurrentCapability(Capability.CapabilityType.DeviceInfo);
                if (deviceInfo != null) {
                    serialNum = deviceInfo.getDeviceInfo(DeviceInfo.Type.SERIAL_NUMBER);
                    fwVersion = deviceInfo.getDeviceInfo(DeviceInfo.Type.FIRMWARE_REVISION);
                }

                SpinDownAdvancedResultImplem implem = new SpinDownAdvancedResultImplem(p.getResultOffset(),
                        p.getResultTemp(), p.getResultTime(), fwVersion, serialNum);

                // Delivered whatever the state; only State_6 and State_9 accept it, and the others
                // log it as unexpected and return false.
                ML.state.handleEvent(Event.spindown_result, implem);
            }
            break;
        }

        case CPMCPWR_SetBrakeStrengthFactorPacket: {
            CPMCPWR_SetBrakeStrengthFactorPacket p = (CPMCPWR_SetBrakeStrengthFactorPacket) packet;
            synchronized (ML) {
                if (p.success()) {
                    ML.state.handleEvent(Event.set_brake_strength_factor_result_ok);
                } else {
                    ML.state.handleEvent(Event.set_brake_strength_factor_result_failed);
                }
            }
            break;
        }

        case CPMCPWR_ReadModelBrakeStrengthPacket: {
            CPMCPWR_ReadModelBrakeStrengthPacket p = (CPMCPWR_ReadModelBrakeStrengthPacket) packet;
            synchronized (ML) {
                if (p.success()) {
                    // The reported strength becomes args[0], which State_10 unboxes as a Double.
                    ML.state.handleEvent(Event.read_brake_model_strength_ok, p.getReportedModelBrakeStrength());
                } else {
                    ML.state.handleEvent(Event.read_brake_model_strength_failed);
                }
            }
            break;
        }

        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean resetBreakStrengthToDefault() {
        synchronized (ML) {
            return ML.state.handleEvent(Event.reset_brake_strength);
        }
    }

    /**
     * Each send method reports only whether the write command succeeded; the device's answer
     * arrives later through processPacket as a separate event.
     */
    public boolean sendReadBrakeModelStrengthReq() {
        LOG.i("sendReadBrakeModelStrengthReq");

        byte[] req = CPMCPWR_ReadModelBrakeStrengthPacket.encodeRequest((int) BRAKE_ON_SPINDOWN_BRAKE_PERCENT);
        return executeWriteCommand(req, Packet.Type.CPMCPWR_ReadModelBrakeStrengthPacket).success();
    }

    public boolean sendSetBrakeFactor(double brakeAdjustmentFactor) {
        LOG.i("sendSetBrakeFactor");

        byte[] req = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(brakeAdjustmentFactor);
        return executeWriteCommand(req, Packet.Type.CPMCPWR_SetBrakeStrengthFactorPacket).success();
    }

    public boolean sendStartBrakeOffReq() {
        LOG.i("sendStartBreakOffReq");

        byte[] req = CPMCPWR_InitSpindownPacket.encodeRequest();
        return executeWriteCommand(req, Packet.Type.CPMCPWR_InitSpindownPacket).success();
    }

    public boolean sendStartBrakeOnReq() {
        LOG.i("sendStartBrakeOnReq");

        // 30 / 100 gives 0.30f as the brake level for the second spindown.
        byte[] req = CPMCPWR_InitSpindownBrakeOnPacket.encodeRequest(((float) BRAKE_ON_SPINDOWN_BRAKE_PERCENT) / 100);
        return executeWriteCommand(req, Packet.Type.CPMCPWR_InitSpindownBrakeOnPacket).success();
    }

    public boolean sendStartWarmupReq() {
        LOG.i("sendStartWarmupReq");

        // Sends the fixed value 0.30; the matching CPMCPWR_SetModeResPacket reply either moves
        // State_2 on or fails it.
        byte[] req = CPMCPWR_SetModeResPacket.encodeRequest((float) 0.30);
        return executeWriteCommand(req, Packet.Type.CPMCPWR_SetModeResPacket).success();
    }

    /**
     * Only READY acts on start; every running state rejects it with false, so a second call cannot
     * restart a run that is already in progress.
     */
    @Override
    public boolean startSpindown(boolean includeWarmup) {
        LOG.i("startSpindown includeWarmup=" + includeWarmup);

        synchronized (ML) {
            return ML.state.handleEvent(Event.start, includeWarmup);
        }
    }

    /**
     * Inputs to the state machine. poll carries the elapsed count (Long) and the current Speed,
     * start carries the includeWarmup Boolean, spindown_result carries a
     * SpinDownAdvancedResultImplem, and read_brake_model_strength_ok carries a Double. on_speed is
     * raised by the spin-up states themselves.
     */
    public enum Event {
        start,
        start_warmup_mode_set,
        start_warmup_mode_failed,
        start_spindown_rsp_ok,
        start_spindown_rsp_failed,
        on_speed,
        spindown_result,
        set_brake_strength_factor_result_ok,
        set_brake_strength_factor_result_failed,
        read_brake_model_strength_ok,
        read_brake_model_strength_failed,
        abort,
        reset_brake_strength,
        poll,
    }

    /**
     * Each subclass handles every Event in an exhaustive switch and returns false for events it
     * does not expect, leaving the state unchanged. Only READY reports that no spindown is in
     * progress, and only the warming-up state reports time remaining; the others keep these
     * defaults.
     */
    public abstract class BaseState {

        private BaseState() {
        }

        public abstract State getSpinDownState();

        public abstract boolean handleEvent(Event event, Object... args);

        public boolean isSpindownInProgress() {
            return true;
        }

        public TimePeriod getWarmupTimeRemaining() {
            return null;
        }

        /**
         * Tells listeners about the failure before entering READY, so during the callback
         * getSpindownState still reports the failing state. Returns false so callers can return
         * its result directly.
         */
        public boolean handleFailureGoToReady(ErrorCode errorCode) {
            LOG.e("handleFailureGoToReady", errorCode);

            for (Listener listener : mListeners) {
                listener.onSpindownFailed(errorCode);
            }

            gotoState(new State_1_Ready());
            return false;
        }

        @Override
        public abstract String toString();
    }

    public class State_1_Ready extends BaseState {

        private State_1_Ready() {
        }

        @Override
        public State getSpinDownState() {
            return State.READY;
        }

        @Override
        public boolean isSpindownInProgress() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            LOG.d("handleEvent", event);

            switch (event) {
            case start: {
                // args[0] must be a Boolean; startSpindown always supplies one.
                final boolean includeWarmup = (Boolean) args[0];

                LOG.i("handleEvent", event, "includeWarmup=" + includeWarmup);

                // Without warm-up the run starts directly with the brake-off spindown request,
                // skipping State_2 and State_3.
                if (includeWarmup) {
                    if (sendStartWarmupReq()) {
                        LOG.i("handleEvent", event, "sendStartWarmupReq OK");
                        return gotoState(new State_2_WaitStartWarmUp());
                    } else {
                        LOG.i("handleEvent", event, "sendStartWarmupReq FAILED");
                        // From READY, a failed send re-enters READY: no state-change notification
                        // fires because the State value is unchanged, but listeners still receive
                        // onSpindownFailed.
                        return handleFailureGoToReady(ErrorCode.START_WARMUP_REQUEST_FAILED);
                    }
                } else {
                    if (sendStartBrakeOffReq()) {
                        LOG.i("handleEvent", event, "sendStartBrakeOffReq OK");
                        return gotoState(new State_4_WaitStartBrakeOffRsp());
                    } else {
                        LOG.e("handleEvent", event, "sendStartBrakeOffReq FAILED");
                        return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_REQUEST_FAILED);
                    }
                }
            }
            case reset_brake_strength: {
                // Handled only in READY, so a factor reset is refused during a run. Writes a
                // factor of 1.0 and returns whether the write was sent. No state change follows,
                // and the device's reply reaches READY as a set-factor event, which is logged as
                // unexpected.
                byte[] req = CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(1.0);
                return executeWriteCommand(req, Packet.Type.CPMCPWR_SetBrakeStrengthFactorPacket).success();
            }
            case start_warmup_mode_set:
            case start_warmup_mode_failed:

            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
            case abort:
            case poll:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            }

            // Reached only if Event gains a constant that this switch does not list; the same
            // holds for the closing throw in each state.
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "READY";
        }
    }

    /**
     * Waits for the device to accept the set-mode request sent on start. Success starts the
     * warm-up timer; a failure reply, or more than 60000 ms without a reply, ends the run.
     */
    public class State_2_WaitStartWarmUp extends BaseState {

        private State_2_WaitStartWarmUp() {
        }

        @Override
        public State getSpinDownState() {
            return State.WARMING_UP;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case start_warmup_mode_set: {
                LOG.i("handleEvent", event);
                return gotoState(new State_3_WarmingUp());
            }
            case start_warmup_mode_failed:
                return handleFailureGoToReady(ErrorCode.START_WARMUP_RSP_FAILED);

            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_WAIT_WARMUP_MS) {
                        // Logs only when the count is an exact multiple of 5000, for example at
                        // 5000 or 10000 but not at 5001, which keeps progress lines sparse.
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.START_WARMUP_RSP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "WAIT_START_WARM_UP";
        }
    }

    /**
     * Runs for WARM_UP_DURATION, measured by the poll count restarted on entry, then sends the
     * brake-off spindown request; no device response is awaited in this state.
     */
    public class State_3_WarmingUp extends BaseState {

        private State_3_WarmingUp() {
        }

        @Override
        public State getSpinDownState() {
            return State.WARMING_UP;
        }

        @Override
        public TimePeriod getWarmupTimeRemaining() {
            // Elapsed seconds since this state was entered, because gotoState restarted the
            // poller. With a duration of, say, 300 s and 120 s elapsed, it returns 180; past the
            // end it is clamped to 0 instead of going negative.
            long pollTimeSec = mPoller.getPollCountSec();
            return TimePeriod.fromSeconds(Math.max((long) (WARM_UP_DURATION.asSeconds() - pollTimeSec), 0));
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                long pollTimeMs = (Long) args[0];

                // Strict < here: warm-up ends on the first poll whose count reaches the duration,
                // unlike the <= checks in the other states.
                if (pollTimeMs < WARM_UP_DURATION.asMs()) {
                    if ((pollTimeMs % 5000) == 0) {
                        LOG.d("handleEvent", event, "still waiting");
                    }
                    return true;
                }

                LOG.e("handleEvent", event, "State_3_WarmingUp, warmup complete, poll time: " + pollTimeMs);
                if (sendStartBrakeOffReq()) {
                    LOG.i("handleEvent", event, "sendStartBreakOffReq OK");
                    return gotoState(new State_4_WaitStartBrakeOffRsp());
                } else {
                    LOG.e("handleEvent", event, "sendStartBreakOffReq FAILED");
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_REQUEST_FAILED);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "WARMING_UP";
        }
    }

    /**
     * Waits for the brake-off init response. It already reports BRAKE_OFF_SPINUP, so moving to
     * State_5 sends no further state notification.
     */
    public class State_4_WaitStartBrakeOffRsp extends BaseState {

        private State_4_WaitStartBrakeOffRsp() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINUP;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case reset_brake_strength:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case start_spindown_rsp_ok: {
                return gotoState(new State_5_BrakeOffSpinUp());
            }
            case start_spindown_rsp_failed:
                return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_RSP_FAILED);

            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_WAIT_SPINUP_MS) {
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "State_4_WaitStartBrakeOffRsp timeout, poll time: " + pollTimeMs);
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_OFF_RSP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "WAIT_START_BRAKE_OFF_RESPONSE";
        }
    }

    /**
     * Checks the bike speed on each poll until it reaches SPINUP_TARGET_SPEED, then raises
     * on_speed on itself to move to the brake-off coast-down.
     */
    public class State_5_BrakeOffSpinUp extends BaseState {

        private State_5_BrakeOffSpinUp() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINUP;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case on_speed: {
                return gotoState(new State_6_BrakeOffSpinDown());
            }
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_SPINUP_MS) {
    
                        // args[1] is the speed supplied by onPoll.
                        Speed currentSpeed = (Speed) args[1];
    
                        if (currentSpeed == null) {
                            return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                        }
    
                        if (currentSpeed.asMps() >= SPINUP_TARGET_SPEED.asMps()) {
                            // ML.state is still this object here, so the call reaches this state's
                            // on_speed case and switches to State_6; its result is dropped and the
                            // poll returns true.
                            ML.state.handleEvent(Event.on_speed);
                        } else if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.BRAKE_OFF_SPINUP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "BRAKE_OFF_SPIN_UP";
        }

    }

    /**
     * Waits up to MAX_TIME_SPINDOWN_MS for the brake-off result. It stores the result as both last
     * and current, notifies listeners, then starts the brake-on phase at the fixed brake level.
     */
    public class State_6_BrakeOffSpinDown extends BaseState {

        private State_6_BrakeOffSpinDown() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_OFF_SPINDOWN;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];

                    if (pollTimeMs <= MAX_TIME_SPINDOWN_MS) {
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;

                    } else {
                        LOG.e("handleEvent", event, "State_6_BrakeOffSpinDown timeout, poll time: " + pollTimeMs);
                        return handleFailureGoToReady(ErrorCode.BRAKE_OFF_SPINDOWN_TIMEOUT);
                    }
                }
            }
            case spindown_result:
                // args[0] is the result built by processPacket.
                SpinDownAdvancedResultImplem result = (SpinDownAdvancedResultImplem) args[0];

                // A zero time and temperature means the rider kept pedalling during the spindown
                if (result.getResultTime() == 0 && result.getResultTemp() == 0) {
                    // Checked before storing, so a rejected run leaves the previous last result in
                    // place.
                    return handleFailureGoToReady(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
                }

                synchronized (ML) {
                    ML.lastBrakeOffResult = result;
                    ML.currentBrakeOffResult = result;
                }
                notifyBrakeOffSpindownResult(result);
                // The result is already stored and announced, so if the brake-on send fails it
                // stays available from getLastBrakeOffSpinDownResult, while gotoState(READY) drops
                // the current copy.
                if (sendStartBrakeOnReq()) {
                    LOG.i("handleEvent", event, "sendStartBrakeOffReq OK");
                    return gotoState(new State_7_WaitStartBrakeOnRsp());
                } else {
                    LOG.e("handleEvent", event, "sendStartBrakeOffReq FAILED");
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_REQUEST_FAILED);
                }
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "BRAKE_OFF_SPIN_DOWN";
        }

    }

    /**
     * Waits for the brake-on init response, using the same 60000 ms limit as the warm-up wait;
     * shares BRAKE_ON_SPINUP with State_8.
     */
    public class State_7_WaitStartBrakeOnRsp extends BaseState {

        private State_7_WaitStartBrakeOnRsp() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_ON_SPINUP;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case start_spindown_rsp_ok: {
                return gotoState(new State_8_BrakeOnSpinUp());
            }
            case start_spindown_rsp_failed:
                return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_RSP_FAILED);

            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_WAIT_WARMUP_MS) {
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.START_BRAKE_ON_RSP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "WAIT_START_BRAKE_ON_RESPONSE";
        }

    }

    /**
     * Same speed check as State_5 but with the brake engaged; here the result of the on_speed
     * transition is returned.
     */
    public class State_8_BrakeOnSpinUp extends BaseState {

        private State_8_BrakeOnSpinUp() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_ON_SPINUP;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case on_speed: {
                return gotoState(new State_9_BrakeOnSpinDown());
            }
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_SPINUP_MS) {
                        Speed currentSpeed = (Speed) args[1];
    
                        if (currentSpeed == null) {
                            return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                        }
    
                        if (currentSpeed.asMps() >= SPINUP_TARGET_SPEED.asMps()) {
                            return ML.state.handleEvent(Event.on_speed);
                        } else if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.BRAKE_ON_SPINUP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "BRAKE_ON_SPIN_UP";
        }

    }

    /**
     * Receives the brake-on result, then asks the device for its model brake strength at the same
     * 30 percent level.
     */
    public class State_9_BrakeOnSpinDown extends BaseState {

        private State_9_BrakeOnSpinDown() {
        }

        @Override
        public State getSpinDownState() {
            return State.BRAKE_ON_SPINDOWN;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if ((pollTimeMs <= MAX_TIME_SPINDOWN_MS)) {
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.BRAKE_ON_SPINDOWN_TIMEOUT);
                }
            }
            case spindown_result:
                synchronized (ML) {
                    SpinDownAdvancedResultImplem result = (SpinDownAdvancedResultImplem) args[0];
                    // A null result skips storing and notifying but still sends the read request;
                    // State_10 then finds no current brake-on result and fails with ABORTED.
                    if (result != null) {
                        if (result.getResultTime() == 0 && result.getResultTemp() == 0) {
                            return handleFailureGoToReady(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
                        }
        
                        ML.lastBrakeOnResult = result;
                        ML.currentBrakeOnResult = result;
                        notifyBrakeOnSpindownResult(result);
                    }
    
                    if (sendReadBrakeModelStrengthReq()) {
                        LOG.i("handleEvent", event, "sendReadBrakeModelStrengthReq OK");
                        // BRAKE_ON_SPINDOWN to FINALIZING notifies listeners here; State_11 keeps
                        // FINALIZING, so that later move stays silent.
                        return gotoState(new State_10_WaitDetermineDeviceModelValues());
                    } else {
                        LOG.e("handleEvent", event, "sendReadBrakeModelStrengthReq FAILED");
                        return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED);
                    }
                }
    
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "BRAKE_ON_SPIN_DOWN";
        }
    }

    /**
     * Turns the two current results into a brake factor by dividing the measured strength
     * difference by the device's reported model strength. If no reading arrives in time, one
     * product type falls back to a temperature-based estimate and the others re-send the read
     * request.
     */
    public class State_10_WaitDetermineDeviceModelValues extends BaseState {

        /**
         * Counts re-sends for this instance only.
         */
        private int retries = 0;

        private State_10_WaitDetermineDeviceModelValues() {
        }

        @Override
        public State getSpinDownState() {
            return State.FINALIZING;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case spindown_result:
            case set_brake_strength_factor_result_ok:
            case set_brake_strength_factor_result_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case read_brake_model_strength_ok:

                synchronized (ML) {
                    // Both results of this run are required; if either is missing, for example
                    // after a null brake-on result, the run ends as ABORTED.
                    if (ML.currentBrakeOffResult == null || ML.currentBrakeOnResult == null) {
                        LOG.e("handleEvent", event, "");
                        return handleFailureGoToReady(ErrorCode.ABORTED);
                    }

                    double reportedBrakeStrength = (Double) args[0];

                    // The measured strength is the difference of reciprocal coast-down times,
                    // computed in float and then widened: a brake-on time of 4 and a brake-off
                    // time of 10 give 0.25 - 0.1 = 0.15.
                    double outputBrakeStrength = ((double) (1f / ML.currentBrakeOnResult.getResultTime())
                            - (1f / ML.currentBrakeOffResult.getResultTime()));

                    // With a reported strength of 0.1, the example above yields a factor of 1.5.
                    // Dividing by a reported 0 yields Infinity or NaN under double arithmetic, and
                    // that value is stored and sent as is.
                    double brakeFactor = outputBrakeStrength / reportedBrakeStrength;

                    // Stored before the write, so getLastBrakeFactor reflects this computation
                    // even if the send fails.
                    ML.lastBrakeFactor = brakeFactor;

                    if (sendSetBrakeFactor(brakeFactor)) {
                        LOG.i("handleEvent", event, "sendSetBrakeFactor OK");
                        notifyDeterminedBrakeFactor(brakeFactor);
                        return gotoState(new State_11_Finalizing());
                    } else {
                        LOG.i("handleEvent", event, "sendSetBrakeFactor FAILED");
                        return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);
                    }
                }
            case read_brake_model_strength_failed:
                return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_RSP_FAILED);
            case poll:
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
    
                    // The first 45000 ms of each attempt are spent only waiting; the reading
                    // itself is handled in the read_brake_model_strength_ok case.
                    if (pollTimeMs <= MAX_TIME_READ_BRAKE_MODEL_STRENGTH_MS) {
                        return true;
                    }
    
                    // Once the first wait expires for this product type, the estimate is used at
                    // once and no re-send is made; a reading that arrives afterwards reaches
                    // State_11, which rejects it as unexpected.
                    if (getObserver().getProductType() == ProductType.WAHOO_KICKR_SNAP) {
                        // Estimate the model brake strength from the brake-on temperature for known hardware revisions
                        LOG.i("using legacy default values for SNAP");
    
                        double outputBrakeStrength = ((double) (1f / ML.currentBrakeOnResult.getResultTime())
                                - (1f / ML.currentBrakeOffResult.getResultTime()));
    
                        // -1 marks that no estimate was made: either DeviceInfo is absent or the
                        // hardware revision is not one of the three listed strings.
                        double defaultModelStrength = -1;
    
                        DeviceInfo deviceInfo = (DeviceInfo) getObserver().getCurrentCapability(
                                Capability.CapabilityType.DeviceInfo);
                        if (deviceInfo != null) {
                            String hardwareVersion = deviceInfo.getDeviceInfo(DeviceInfo.Type.HARDWARE_REVISION);
    
                            if (hardwareVersion.equals("DX") || hardwareVersion.equals("1")
                                    || hardwareVersion.equals("2")) {
                                // With a brake-on temperature of 25 the estimate is about 0.0652,
                                // and an output strength of 0.15 then gives a factor of about
                                // 2.30.
                                defaultModelStrength = (ML.currentBrakeOnResult.getResultTemp() * EXPECTED_BRAKE_STRENGHT_SLOPE)
                                        + SNAP_LEGACY_EXPECTED_BRAKE_STRENGTH_OFFSET;
                            }
                        }
    
                        if (defaultModelStrength != -1) {
                            double brakeFactor = outputBrakeStrength / defaultModelStrength;
    
                            ML.lastBrakeFactor = brakeFactor;
    
                            if (sendSetBrakeFactor(brakeFactor)) {
                                LOG.i("handleEvent", event, "sendSetBrakeFactor OK");
                                notifyDeterminedBrakeFactor(brakeFactor);
                                return gotoState(new State_11_Finalizing());
                            } else {
                                LOG.i("handleEvent", event, "sendSetBrakeFactor FAILED");
                                return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);
                            }
                        } else {
                            // Without an estimate, this path fails at once with the
                            // not-providing-data error instead of re-sending the read request.
                            return handleFailureGoToReady(ErrorCode.KICKR_NOT_PROVIDING_DATA);
                        }
    
                    } else {
                        // The poll count restarts after each re-send, so each one gets the full
                        // wait. Without a response, the third time past the limit fails with
                        // SET_BRAKE_STRENGTH_REQUEST_FAILED. Each new instance of this state
                        // starts with retries at zero.
                        if (retries < 2) {
                            if (sendReadBrakeModelStrengthReq()) {
                                LOG.i("handleEvent", event, "sendReadBrakeModelStrengthReq OK");
                                retries++;
                                mPoller.restart();
                                return true;
                            } else {
                                LOG.e("handleEvent", event, "sendReadBrakeModelStrengthReq FAILED");
                                return handleFailureGoToReady(ErrorCode.READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED);
                            }
                        } else {
                            LOG.e("retrying sendReadModelBrakeStrengthReq timed out twice");
                            return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_REQUEST_FAILED);
                        }
                    }
    
                }
    
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "WAIT_DETERMINE_DEVICE_MODEL_VALUES";
        }

    }

    /**
     * Waits for the device to confirm the factor write. Confirmation returns to READY, which
     * announces READY, stops the poller and clears the current results; the last results and the
     * factor stay available.
     */
    public class State_11_Finalizing extends BaseState {

        private State_11_Finalizing() {
        }

        @Override
        public State getSpinDownState() {
            return State.FINALIZING;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case start:
            case reset_brake_strength:
            case start_warmup_mode_set:
            case start_warmup_mode_failed:
            case start_spindown_rsp_ok:
            case start_spindown_rsp_failed:
            case on_speed:
            case spindown_result:
            case read_brake_model_strength_ok:
            case read_brake_model_strength_failed:
                LOG.e("handleEvent", event, "unexpected");
                return false;
            case set_brake_strength_factor_result_ok:
                return gotoState(new State_1_Ready());
            case set_brake_strength_factor_result_failed:
                return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_RSP_FAILED);
            case abort:
                return handleFailureGoToReady(ErrorCode.ABORTED);
            case poll: {
                synchronized (ML) {
                    long pollTimeMs = (Long) args[0];
                    if (pollTimeMs <= MAX_TIME_COMPLETED_MS) {
                        if ((pollTimeMs % 5000) == 0) {
                            LOG.d("handleEvent", event, "still waiting");
                        }
                        return true;
                    }
                    LOG.e("handleEvent", event, "TIMEOUT");
                    return handleFailureGoToReady(ErrorCode.SET_BRAKE_STRENGTH_RSP_TIMEOUT);
                }
            }
            }
            throw new AssertionError(event.name());
        }

        @Override
        public String toString() {
            return "FINALIZING";
        }

    }
}
