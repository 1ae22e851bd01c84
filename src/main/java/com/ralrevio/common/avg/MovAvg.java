package com.ralrevio.common.avg;

import com.ralrevio.common.datatypes.TimePeriod;

import java.util.ArrayDeque;

/**
 * Moving window of timed samples: samples older than the window, measured from the newest sample,
 * are dropped. Only the time range of the window is read by the callers here.
 */
public class MovAvg {

    private final long mPeriodMs;
    private final ArrayDeque<Long> mTimes = new ArrayDeque<>();

    public MovAvg(TimePeriod period) {
        mPeriodMs = period.asMs();
    }

    public void add(long timeMs, double value) {
        mTimes.addLast(timeMs);
        while (timeMs - mTimes.peekFirst() > mPeriodMs) {
            mTimes.removeFirst();
        }
    }

    /** Adds a sample dtMs after the newest one (or at dtMs when empty). */
    public void add_Dt(long dtMs, double value) {
        add(mTimes.isEmpty() ? dtMs : mTimes.peekLast() + dtMs, value);
    }

    /** Time between the oldest and the newest sample in the window. */
    public long timeRangeMs() {
        return mTimes.isEmpty() ? 0 : mTimes.peekLast() - mTimes.peekFirst();
    }
}
