/*
 * Drives a 30-second countdown on the owner: each one-second tick lowers owner.speed by one, and
 * finishing clears countingDown before reporting a stopped countdown at zero.
 */
package app.equipment.bike;

import android.os.CountDownTimer;

/**
 * Ticks of 1 s, total 30 s.
 */
public final class ScanCountdown extends CountDownTimer {
    public final StateController owner;

    public ScanCountdown(StateController owner) {
        super(30_000L, 1_000L);
        this.owner = owner;
    }

    @Override
    public final void onTick(long remainingMillis) {
        // Clamped, so a speed of 0.5 becomes 0 rather than -0.5; remainingMillis is not used.
        float next = owner.speed - 1;
        owner.setCountdownState(true, next < 0f ? 0f : next);
    }

    @Override
    public final void onFinish() {
        StateController o = owner;
        o.countingDown = false;
        o.setCountdownState(false, 0f);
    }
}
