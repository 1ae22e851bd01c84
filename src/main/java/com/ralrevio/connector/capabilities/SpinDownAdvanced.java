package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * A trainer spindown in two runs, brake off then brake on, from which the trainer's brake factor
 * is worked out.
 */
public interface SpinDownAdvanced extends Capability {

    /**
     * How long the rider warms up before the first run. The code does not state the value; this
     * is a placeholder (README).
     */
    TimePeriod WARM_UP_DURATION = TimePeriod.fromSeconds(10 * 60);

    /**
     * The speed the rider spins up to before each run. The code does not state the value; this is
     * a placeholder (README).
     */
    Speed SPINUP_TARGET_SPEED = Speed.fromMps(10);

    enum State {
        READY,
        WARMING_UP,
        BRAKE_OFF_SPINUP,
        BRAKE_OFF_SPINDOWN,
        BRAKE_ON_SPINUP,
        BRAKE_ON_SPINDOWN,
        FINALIZING,
    }

    enum ErrorCode {
        ABORTED,
        BRAKE_OFF_SPINDOWN_TIMEOUT,
        BRAKE_OFF_SPINUP_TIMEOUT,
        BRAKE_ON_SPINDOWN_TIMEOUT,
        BRAKE_ON_SPINUP_TIMEOUT,
        CONTINUED_SPEEDUP_DURING_SPINDOWN,
        KICKR_NOT_PROVIDING_DATA,
        READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED,
        READ_BRAKE_MODEL_STRENGTH_RSP_FAILED,
        SET_BRAKE_STRENGTH_REQUEST_FAILED,
        SET_BRAKE_STRENGTH_RSP_FAILED,
        SET_BRAKE_STRENGTH_RSP_TIMEOUT,
        START_BRAKE_OFF_REQUEST_FAILED,
        START_BRAKE_OFF_RSP_FAILED,
        START_BRAKE_OFF_RSP_TIMEOUT,
        START_BRAKE_ON_REQUEST_FAILED,
        START_BRAKE_ON_RSP_FAILED,
        START_BRAKE_ON_RSP_TIMEOUT,
        START_WARMUP_REQUEST_FAILED,
        START_WARMUP_RSP_FAILED,
        START_WARMUP_RSP_TIMEOUT,
    }

    interface SpinDownResult {

        String getFirmwareVersion();

        int getResultOffset();

        float getResultTemp();

        float getResultTime();

        String getSerialNumber();
    }

    interface Listener {

        void onSpinDownStateChanged(State newSpinDownState);

        void onBrakeFactorCalculated(double result);

        void onSpindownFailed(ErrorCode errorCode);

        void onBrakeOnSpindownComplete(SpinDownResult result);

        void onBrakeOffSpindownComplete(SpinDownResult result);
    }

    boolean abortSpindown();

    void addListener(Listener listener);

    void clearListeners();

    Speed getCurrentBikeSpeed();

    double getLastBrakeFactor();

    SpinDownResult getLastBrakeOffSpinDownResult();

    SpinDownResult getLastBrakeOnSpinDownResult();

    State getSpindownState();

    TimePeriod getWarmupTimeRemaining();

    boolean isSpindownInProgress();

    void removeListener(Listener listener);

    boolean resetBreakStrengthToDefault();

    boolean startSpindown(boolean includeWarmup);
}
