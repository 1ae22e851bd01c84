/*
 * Classifies a stream of GPS fixes (speed, bearing, horizontal accuracy) as moving or not through
 * four states: STOPPED, STARTING, STARTED and STOPPING. add normalises the bearing and hands the
 * fix to the current state, which may replace itself via setState. It then reports whether the
 * state it ends in counts as moving. Only STARTED counts as moving. Reaching it needs a run of
 * fast fixes with a consistent bearing, and leaving STOPPING for STOPPED needs 120 seconds without
 * motion. The current state is shared and guarded by synchronizing on the MustLock instance.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.common.log.Logger;

/**
 *	This StateMachine provides a way of detecting movement using the built in GPS.
 *	Essentially based on 2 tolerances - speed and horizontal accuracy.
 *
 */
public class GPSMotionDetectorSM {

	private static final Logger LOGGER = new Logger("GPSMotionDetectorSM");

	/**
	 * Wrapping the state in this object gives it a dedicated monitor; add and setState both
	 * synchronize on it.
	 */
	public class MustLock {
		// Ensure State is only accessed with lock
		State state = new State_1_Stopped();
	}

	private final MustLock lock = new MustLock();

	/**
	 * setState runs before the thresholds are assigned, but a STOPPED state ignores them until add
	 * is called.
	 */
	public GPSMotionDetectorSM(double mHorAccM_Good, double mMotionSpeedMps_Good, double mMotionSpeedMps_Bad) {
		setState(new State_1_Stopped(), "init");

		this.mHorAccM_Good = mHorAccM_Good;
		this.mMotionSpeedMps_Good = mMotionSpeedMps_Good;
		this.mMotionSpeedMps_Bad = mMotionSpeedMps_Bad;
	}

	/**
	 * @param bearingDeg 	normalised into 0 <= bearingDeg <= 360
	 * @return true if the current state counts as moving
	 */
	public boolean add(double speedMps, double bearingDeg, double horAccM) {
		synchronized (lock) {
			// When state.add calls setState, the lock is taken again on the same thread, which
			// Java monitors permit. The result therefore reflects the new state.
			lock.state.add(speedMps, fixBearing(bearingDeg), horAccM);
			return lock.state.isMoving();
		}
	}

	/**
	 *  E.g.
	 *  	deltaBearing(359,1) --> 2
	 *  	deltaBearing(1,359) --> 2
	 *  	deltaBearing(181,1) --> 180
	 *  	deltaBearing(359,179) --> 180
	 *  	deltaBearing(179,359) --> 180
	 *  
	 * @return 0 <= deltaBearing(bearing1,bearing2) <= 180
	 */
	public static double deltaBearing(double bearing1, double bearing2) {
		// Both wrap-around differences are taken and the smaller is kept: for 359 and 1, 358 and 2
		// give 2.
		final double deltaA = fixBearing(bearing1 - bearing2);
		final double deltaB = fixBearing(bearing2 - bearing1);
		return Math.min(deltaA, deltaB);
	}

	/**
	 * @return is motion detected
	 */
	public boolean isMoving(double speedMps, double horAccM) {
		// A fix better than the accuracy threshold is judged against the good speed; otherwise the
		// bad speed applies. With thresholds 10 m, 1 m/s and 3 m/s, a fix of 2 m/s at 25 m
		// accuracy is not moving.
		if (horAccM < mHorAccM_Good)
			return speedMps > mMotionSpeedMps_Good;
		else
			return speedMps > mMotionSpeedMps_Bad;
	}

	/**
	 * @return always true
	 */
	public boolean setState(State state, String reason) {
		// Each call installs a new State object, so the state's timer restarts at every
		// transition, including self-transitions.
		synchronized (lock) {
			LOGGER.i("setState", lock.state, "to", state, reason);
			lock.state = state;
			LOGGER.setPrefix(state.toString());
			return true;
		}
	}

	/**
	 * @param bearingDeg can be outside the range 0 <= degree <= 360
	 * @return fixed degrees such that 0 <= degree <= 360
	 */
	static private double fixBearing(double bearingDeg) {
		// Adds or subtracts whole turns: 370 gives 10 and -30 gives 330. Exactly 360 is kept
		// rather than mapped to 0.
		while (bearingDeg > 360)
			bearingDeg -= 360;

		while (bearingDeg < 0)
			bearingDeg += 360;

		return bearingDeg;
	}
	
	public abstract class State {

		/**
		 * Monotonic nanoTime truncated to whole seconds, so elapsed times are whole seconds and
		 * ignore wall-clock changes.
		 */
		final long startTimeSec;
		
		
		public long getStateTimeSec() {
			long now = System.nanoTime() / (1000 * 1000 * 1000);
			return now - startTimeSec;
		}
		

		private State() {
			startTimeSec = System.nanoTime() / (1000 * 1000 * 1000);
		}

		/**
		 * @param bearingDeg 	0 <= bearingDeg <= 360
		 */
		public abstract void add(double speedMps, double bearingDeg, double horAccM);

		public abstract boolean isMoving();

		public abstract String toString();
	}

	public class State_1_Stopped extends State {

		@Override
		public boolean isMoving() {
			return false;
		}

		@Override
		public void add(double speedMps, double bearingDeg, double horAccM) {
			// The first moving fix sets the focus bearing that later fixes are compared against.
			if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM))
				setState(new State_2_Starting(bearingDeg), "moving");
		}

		@Override
		public String toString() {
			return "STOPPED";
		}

	}
	
	public class State_2_Starting extends State {
		final double focusBearingDeg;

		/**
		 * Counts consecutive moving fixes within 90 degrees of the focus. The fix that created
		 * this state is not counted, so leaving STOPPED takes six moving fixes.
		 */
		int validCount = 0;

		public State_2_Starting(double focusBearingDeg) {
			this.focusBearingDeg = focusBearingDeg;
		}

		@Override
		public void add(double speedMps, double bearingDeg, double horAccM) {

			if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM)) {
				// Each fix is compared against the fixed first bearing, not the previous fix. Slow
				// drift can therefore add up past 90 and restart the count with a new focus.
				final double deltaBearing = deltaBearing(bearingDeg, focusBearingDeg);
				if (deltaBearing > 90) {
					// The bearing has changed too much - recover and keep looking
					getLogger().v("add bearing NOK", focusBearingDeg,bearingDeg, deltaBearing, validCount);
					setState(new State_2_Starting(bearingDeg), "inconsistent bearing");
				} else {
					if (++validCount >= 5) {
						// This is the 5th bearing in a row within tolerance
						getLogger().v("add bearing OK", focusBearingDeg,bearingDeg, deltaBearing, validCount, "DONE");
						setState(new State_3_Started(), "consistent bearing");
					} else {
						// OK within the tolerance so far...
						getLogger().v("add bearing OK", focusBearingDeg,bearingDeg, deltaBearing, validCount);
					}
				}
			} else {
				setState(new State_1_Stopped(), "not moving");
			}
			
		}

		@Override
		public boolean isMoving() {
			return false;
		}

		@Override
		public String toString() {
			return "STARTING";
		}

	}

	public class State_3_Started extends State {

		private State_3_Started() {
		}

		@Override
		public boolean isMoving() {
			return true;
		}

		@Override
		public void add(double speedMps, double bearingDeg, double horAccM) {
			// While started, only the good speed threshold is applied, whatever the accuracy.
			if (speedMps > mMotionSpeedMps_Good) {
			} else {
				setState(new State_4_Stopping(), "not moving");
			}
		}

		@Override
		public String toString() {
			return "STARTED";
		}

	}
	
	public class State_4_Stopping extends State {

		private State_4_Stopping() {
		}

		@Override
		public boolean isMoving() {
			return false;
		}

		@Override
		public void add(double speedMps, double bearingDeg, double horAccM) {
			// Any moving fix resumes STARTED at once without another bearing check.
			if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccM))
				setState(new State_3_Started(), "moving");
			else {
				final long maxStoppingTimeS = 120;

				// The timeout is checked only when a fix arrives, so STOPPED is reached on the
				// first non-moving fix at least 120 seconds after STOPPING began.
				long remainingStoppingTimeS = maxStoppingTimeS - getStateTimeSec();
				if (remainingStoppingTimeS <= 0)
					setState(new State_1_Stopped(), "timeout");
			}


		}

		@Override
		public String toString() {
			return "STOPPING";
		}

	}

	/**
	 * Accuracy below this, in metres, selects the good speed threshold in isMoving.
	 */
	private final double mHorAccM_Good;
	private final double mMotionSpeedMps_Good;

	private final double mMotionSpeedMps_Bad;

	static public double getMotionSpeedMpsGood(GPSMotionDetectorSM sm) {
		return sm.mMotionSpeedMps_Good;
	}

	public static Logger getLogger() {
		return LOGGER;
	}

}
