/*
 * Turns the cumulative counters from a running motion sensor into per-interval running metrics
 * and, when a speed source is attached, into a smoothness score. Running MAM packets are repacked
 * as TXMAC packets, so both packet kinds go through process_TXMAC_Packet, which compares each
 * packet with the previous one kept in the shared MustLock state. The first packet after
 * construction or reset only seeds the device-time accumulator and the baseline. Each later packet
 * builds a RunMotionData, posts it to listeners through the callback handler, then tries to pair
 * it with speed data to compute smoothness. All mutable state lives in MustLock and is read and
 * written while holding its monitor.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.GpsConnector;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.RunMotion;
import com.ralrevio.connector.capabilities.RunSmoothness;
import com.ralrevio.connector.capabilities.SpeedProvider;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.mam.MAM_RunningInfo;
import com.ralrevio.connector.packets.txmac.TXMAC_Packet;
import com.ralrevio.connector.util.WFTimestamp3;

import java.util.concurrent.CopyOnWriteArraySet;

public class MAM_Helper extends CharacteristicHelper implements RunMotion, RunSmoothness {

	private static final Logger L = new Logger("MAM_Helper");

	/**
	 * Maximum number of ms between RunMotionData & SpeedData when we consider them to be a valid pair.
	 */
	private static final long MAX_TIMEDELTA_MS = 10 * 1000;

	/**
	 * Set of listeners notified when new RunMotionData arrives.
	 */
	private final CopyOnWriteArraySet<RunMotion.Listener> mRunMotionListeners = new CopyOnWriteArraySet<RunMotion.Listener>();

	/**
	 * Set of listeners notified when new RunSmoothnessData arrives.
	 */
	private final CopyOnWriteArraySet<RunSmoothness.Listener> mRunSmoothnessListeners = new CopyOnWriteArraySet<RunSmoothness.Listener>();

	/**
	 * Gives the forward distance between two readings of an 8-bit counter that rolls over, e.g.
	 * current 3 and previous 250 give (3 - 250) & 0xFF = 9; more than one full wrap between
	 * packets cannot be told apart.
	 */
	private static final int UINT8_WRAPPED_SUBTRACT(int a, int b) {
		return (a - b) & 0xFF;
	}

	/**
	 * Same for 16-bit counters: previous 65530 and current 4 give 10.
	 */
	private static final int UINT16_WRAPPED_SUBTRACT(int a, int b) {
		return (a - b) & 0xFFFF;
	}

	/**
	 * Same for the 24-bit jerk accumulators: previous 16777200 and current 16 give 32.
	 */
	private static final int UINT24_WRAPPED_SUBTRACT(int a, int b) {
		return (a - b) & 0xFFFFFF;
	}

	/**
	 * ML : Must Lock
	 */
	private final MustLock ML = new MustLock();

	/**
	 * Used only to start the GpsConnector that enableSmoothness creates when no provider is given.
	 */
	private final Context mContext;

	/**
	 * Construct the MAM_Helper.
	 * 
	 * @param observer
	 *            notified when packets of interest are processed.
	 */
	public MAM_Helper(Context context, Observer observer) {
		super(observer);
		mContext = context;
	}

	/**
	 * Listeners run on mCallbackHandler's thread, not on the caller's, which still holds ML when
	 * this is called from packet processing; the early return skips posting when nobody listens.
	 */
	private void notifyRunMotionData(final RunMotion.Data runMotionData) {
		if (mRunMotionListeners.isEmpty()) return;

		mCallbackHandler.post(new Runnable() {
			public void run() {
				for (RunMotion.Listener listener : mRunMotionListeners) {
					listener.onRunMotionData(runMotionData);
				}
			}
		});
	}

	/**
	 * Works like notifyRunMotionData, for smoothness listeners.
	 */
	private void notifyRunSmoothnessData(final RunSmoothness.Data runSmoothnessData) {
		if (mRunSmoothnessListeners.isEmpty()) return;

		mCallbackHandler.post(new Runnable() {
			public void run() {
				for (RunSmoothness.Listener listener : mRunSmoothnessListeners) {
					listener.onRunSmoothnessData(runSmoothnessData);
				}
			}
		});
	}

	@Override
	public void processPacket(Packet packet) {

		// Packet types other than these two are ignored.
		switch (packet.getType()) {

		case TXMAC_Packet:
			process_TXMAC_Packet((TXMAC_Packet) packet);
			break;

		case MAM_Packet:
			process_MAM_Packet((MAM_Packet) packet);
			break;

		default:
			break;
		}
	}

	private void process_MAM_Packet(MAM_Packet mamPacket) {
		final ActivityType activityType = mamPacket.getActivityType();
		// Only running activity produces metrics; MAM packets for any other activity are dropped.
		switch (activityType) {

		case RUNNING:
			process_MAM_Packet_Running(mamPacket);
			break;

		default:
			break;
		}
	}

	private void process_MAM_Packet_Running(MAM_Packet mamPacket) {

		// A packet lacking motion count or jerk is dropped before lastPacket is touched, so the
		// next usable packet is compared with the older baseline and its deltas cover the longer
		// span.
		if (!mamPacket.hasMotionCountInfo()) {
			L.e("process_MAM_Packet_Running no motion count info");
			return;
		}

		MAM_RunningInfo runningInfo = (MAM_RunningInfo) mamPacket.getActivityInfo();

		if (!runningInfo.hasAccumJerk()) {
			L.e("process_MAM_Packet_Running no jerk info");
			return;
		}

		final long timeMs = mamPacket.getTimeMs();
		final int ma_x = runningInfo.getAccumSquaredJerkX();
		final int ma_y = runningInfo.getAccumSquaredJerkY();
		final int ma_z = runningInfo.getAccumSquaredJerkZ();
		final int motionCount = mamPacket.getMotionCount();
		final int motionCountTime1024 = mamPacket.getLastMotionEventTime_1024s();

		// Ground contact time and vertical oscillation are optional and stay null when the packet
		// lacks them.
		Integer gctMs = null;
		if (runningInfo.hasAccumGroundContactTimeMs()) {
			gctMs = runningInfo.getAccumGroundContactTimeMs();
		}

		// ltMs is never filled from the MAM packet, so it is always passed as null.
		Integer ltMs = null;
		Integer verticalOsc = null;
		if (runningInfo.hasAccumVerticalOscillation()) {
			verticalOsc = runningInfo.getAccumVerticalOscillationMm();
		}

		// Repacking lets MAM and TXMAC input share one differencing path and one baseline.
		TXMAC_Packet txmacPacket = new TXMAC_Packet(timeMs, ma_x, ma_y, ma_z, motionCount, motionCountTime1024, gctMs, ltMs, verticalOsc);

		process_TXMAC_Packet(txmacPacket);
	}

	private void process_TXMAC_Packet(TXMAC_Packet txmacPacket) {
		synchronized (ML) {
			final long timeMs = txmacPacket.getTimeMs();
			// First packet since construction or reset: the accumulator is created and seeded with
			// this packet's 1/1024 s event time, and nothing is emitted because there is no
			// earlier packet to compare with.
			if (ML.lastPacket == null) {
				ML.deviceTimeAccumulator = new WFTimestamp3(64000, 1024, "MAM_Helper");

				ML.deviceTimeAccumulator.updateTimestamp(txmacPacket.getMotionCountTime1024(), timeMs);

			} else {
				// The accumulator must be fed before the device time and the delta are read, so
				// that both refer to this packet.
				ML.deviceTimeAccumulator.updateTimestamp(txmacPacket.getMotionCountTime1024(), timeMs);

				final TimeInstant motionDeviceTime = TimeInstant.fromMs(ML.deviceTimeAccumulator.getCurrentDeviceTimeMs());

				int newMotionCount = UINT8_WRAPPED_SUBTRACT(txmacPacket.getMotionCount(), ML.lastPacket.getMotionCount());

				int moveX = UINT24_WRAPPED_SUBTRACT(txmacPacket.getMa_x(), ML.lastPacket.getMa_x());
				int moveY = UINT24_WRAPPED_SUBTRACT(txmacPacket.getMa_y(), ML.lastPacket.getMa_y());
				int moveZ = UINT24_WRAPPED_SUBTRACT(txmacPacket.getMa_z(), ML.lastPacket.getMa_z());

				// Running step total since the last reset; unlike the packet's 8-bit counter it
				// does not wrap.
				ML.accumMotionCount += newMotionCount;

				// The delta is in milliseconds despite the variable name. For example, 3 steps
				// over 2000 ms give 60000 * 3 / 2000 = 90 per minute; a zero or negative delta
				// yields Rate.ZERO instead of dividing by it.
				final double deltaS = ML.deviceTimeAccumulator.getLastDeviceTimeDeltaMs(); // ms

				Rate stepRate;
				if (deltaS > 0) {
					stepRate = Rate.fromEventsPerMinute((60.0 * 1000) * newMotionCount / deltaS);
				} else {
					stepRate = Rate.ZERO;
				}

				double motionPowerX;
				double motionPowerY;
				double motionPowerZ;

				// With no new steps, -1.0 is stored for each axis instead of dividing by zero, and
				// process_smoothness still passes these values to the calculator.
				if (newMotionCount > 0) {
					// The jerk total is widened to double before dividing, so the fraction is
					// kept. For example, 7 over 2 steps gives 3.5.
					motionPowerX = (double) moveX / newMotionCount;
					motionPowerY = (double) moveY / newMotionCount;
					motionPowerZ = (double) moveZ / newMotionCount;
				} else {
					motionPowerX = -1.0;
					motionPowerY = -1.0;
					motionPowerZ = -1.0;
				}

				TimePeriod avgGroundContactTime = null;
				// Needs the value in both packets. The per-step average is truncated to whole
				// milliseconds, e.g. 1250 ms over 4 steps gives 312 ms.
				if (newMotionCount > 0 && txmacPacket.hasGct() && ML.lastPacket.hasGct()) {
					int moveGctMs = UINT16_WRAPPED_SUBTRACT(txmacPacket.getGctMs(), ML.lastPacket.getGctMs()); // ms
					avgGroundContactTime = TimePeriod.fromMilliseconds((long) ((double) moveGctMs / newMotionCount));
				}

				Distance avgVerticalOsc = null;
				// Needs the value in both packets and keeps the fraction, e.g. 250 mm over 4 steps
				// gives 62.5 mm.
				if (newMotionCount > 0 && txmacPacket.hasVerticalOsc() && ML.lastPacket.hasVerticalOsc()) {
					int moveVerticalOscMm = UINT16_WRAPPED_SUBTRACT(txmacPacket.getVerticalOsc(), ML.lastPacket.getVerticalOsc()); // mm
					avgVerticalOsc = Distance.fromMillimeters((double) moveVerticalOscMm / newMotionCount);
				}

				// timeMs is the packet's own time, which process_smoothness uses to pair with
				// speed data; motionDeviceTime comes from the accumulator.
				ML.runMotionData = new RunMotionData(timeMs, motionDeviceTime, ML.accumMotionCount, stepRate, motionPowerX, motionPowerY, motionPowerZ,
						avgGroundContactTime, avgVerticalOsc);

				// Registration repeats on every compared packet, from the second packet onward.
				registerCapability(CapabilityType.RunMotion);
				registerCapability(CapabilityType.RunSmoothness);

				notifyRunMotionData(ML.runMotionData);

				// Smoothness is recomputed right after each run-motion update; ML is reentrant, so
				// the nested synchronized block does not deadlock.
				process_smoothness();
			}

			// Runs on the first packet too, so the next call compares against this packet.
			ML.lastPacket = txmacPacket;
		}
	}

	private void process_smoothness() {
		synchronized (ML) {
			// runMotionData stays null until a second packet has been compared.
			if (ML.runMotionData == null) {
				L.w("process_smoothness cannot calculate smoothness, no runMotionData");
				return;
			}

			// Smoothness is disabled, so the method returns without logging.
			if (ML.speedProvider == null) {
				return;
			}

			final SpeedProvider.Data speedData = ML.speedProvider.getSpeedData();
			if (speedData == null) {
				L.w("process_smoothness cannot calculate smoothness, no speedData");
				return;
			}

			final long runTimeMs = ML.runMotionData.getTimeMs();
			final long speedTimeMs = speedData.getTimeMs();
			// A pair counts only when the gap is within MAX_TIMEDELTA_MS (10000 ms); otherwise no
			// smoothness is produced for this update.
			TimePeriod delta = TimePeriod.betweenMilliseconds(runTimeMs, speedTimeMs);

			if (delta.asMilliseconds() > MAX_TIMEDELTA_MS) {
				L.w("process_smoothness cannot calculate smoothness, runMotionData & speedData are too far apart. run=", runTimeMs, "speedData=",
						speedTimeMs, "delta=", delta);
				return;
			}

			double smoothness = RunSmoothnessCalculator.calculateSmoothness(ML.runMotionData.getMotionPowerX(), ML.runMotionData.getMotionPowerY(),
					ML.runMotionData.getMotionPowerZ(), speedData.getSpeed().asMetersPerSecond());

			// A non-positive result stores and notifies nothing, so the previous runSmoothnessData
			// remains readable.
			if (smoothness > 0) {
				int smoothnessColor = RunSmoothnessCalculator.colorForSmoothness(smoothness);

				ML.runSmoothnessData = new RunSmoothnessData(runTimeMs, smoothness, smoothnessColor, ML.runMotionData);

				notifyRunSmoothnessData(ML.runSmoothnessData);
			}
		}
	}

	// RunMotion Implementation
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void addListener(RunMotion.Listener listener) {
		mRunMotionListeners.add(listener);
	}

	/**
	 * Clears both listener sets. releaseSpeedProvider stops only an internal GPS provider, so a
	 * custom provider stays attached.
	 */
	@Override
	public void clearListeners() {
		mRunMotionListeners.clear();
		mRunSmoothnessListeners.clear();
		releaseSpeedProvider();
	}

	@Override
	public void removeListener(RunMotion.Listener listener) {
		mRunMotionListeners.remove(listener);
	}

	@Override
	public RunMotion.Data getRunMotionData() {
		synchronized (ML) {
			return ML.runMotionData;
		}
	}

	@Override
	public void resetRunMotionData() {
		// After this the next packet seeds a fresh accumulator and baseline. runSmoothnessData and
		// the speed provider are left as they are.
		synchronized (ML) {
			ML.accumMotionCount = 0;
			ML.deviceTimeAccumulator = null;
			ML.lastPacket = null;
			ML.runMotionData = null;
		}

		// Listeners are notified outside the lock, again through the callback handler.
		if (mRunMotionListeners.isEmpty()) return;

		mCallbackHandler.post(new Runnable() {
			public void run() {
				for (RunMotion.Listener listener : mRunMotionListeners) {
					listener.onRunMotionDataReset();
				}
			}
		});

	}

	// RunSmoothness Implementation
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void addListener(RunSmoothness.Listener listener) {
		mRunSmoothnessListeners.add(listener);
	}

	@Override
	public void removeListener(RunSmoothness.Listener listener) {
		mRunSmoothnessListeners.remove(listener);
	}

	@Override
	public RunSmoothness.Data getRunSmoothnessData() {
		synchronized (ML) {
			return ML.runSmoothnessData;
		}
	}

	@Override
	public void enableSmoothness() {
		// Keeps an internal GPS provider that is already running. A custom provider is replaced by
		// a new internal one.
		synchronized (ML) {
			if (ML.speedProvider != null && ML.speedProviderInternal) {
				L.i("enableSmoothness internal gpsSpeedProvider already setup");
			} else {
				enableSmoothness(null);
			}
		}
	}

	@Override
	public void enableSmoothness(SpeedProvider speedProvider) {
		L.i("enableSmoothness", speedProvider != null ? "custom" : "internal");
		synchronized (ML) {
			// Stops a previous internal GPS provider before replacing it; a previous custom
			// provider is simply overwritten.
			releaseSpeedProvider();

			if (speedProvider == null) {
				GpsConnector gpsConnector = new GpsConnector();
				gpsConnector.start(mContext);
				ML.speedProvider = gpsConnector;
				ML.speedProviderInternal = true;
			} else {
				ML.speedProvider = speedProvider;
				ML.speedProviderInternal = false;
			}
		}
	}

	@Override
	public boolean isSmoothnessEnables() {
		synchronized (ML) {
			// True whenever any provider is set, even if it has produced no speed data yet.
			return ML.speedProvider != null;
		}
	}

	@Override
	public void disableSmoothness() {
		L.i("disableSmoothness");
		// An internal GPS provider is stopped first, then either kind of provider is detached.
		releaseSpeedProvider();
		synchronized (ML) {
			ML.speedProvider = null;
			ML.speedProviderInternal = false;
		}
	}

	/**
	 * Stops the speed provider if it was created internally.
	 */
	private void releaseSpeedProvider() {
		synchronized (ML) {
			if (ML.speedProvider != null) {
				// Custom providers are neither stopped nor detached here; only disableSmoothness
				// detaches them.
				if (ML.speedProviderInternal) {
					GpsConnector gpsConnector = (GpsConnector) ML.speedProvider;
					gpsConnector.stop();
					ML.speedProvider = null;
					ML.speedProviderInternal = false;
				}
			}
		}
	}

	/** Must Lock */
	public final class MustLock {

		WFTimestamp3 deviceTimeAccumulator; // convert timestamp/motionCountTime to motion device time

		TXMAC_Packet lastPacket; // last processed TXMAC_Packet

		/**
		 * Step total since the last reset, reported in each RunMotionData.
		 */
		int accumMotionCount;

		/**
		 * Latest run-motion result; null until the second packet after a reset.
		 */
		RunMotion.Data runMotionData;

		RunSmoothness.Data runSmoothnessData;

		SpeedProvider speedProvider;

		/**
		 * True only when speedProvider is a GpsConnector created by enableSmoothness; it decides
		 * whether releaseSpeedProvider stops that provider.
		 */
		boolean speedProviderInternal;

	}

	
	/**
	 * An Immutable implementation of the RunSmoothness.Data interface.
	 */
	public static class RunSmoothnessData extends CapabilityData implements RunSmoothness.Data {

		private final double smoothness;

		private final RunMotion.Data runMotionData;

		private final int color;

		/**
		 * timeMs is the time of the run-motion sample the smoothness was computed from, which is
		 * also kept in full as runMotionData.
		 */
		public RunSmoothnessData(long timeMs, double smoothness, int color, RunMotion.Data runMotionData) {
			super(timeMs);

			this.smoothness = smoothness;
			this.color = color;
			this.runMotionData = runMotionData;
		}

		@Override
		public int getColor() {
			return color;
		}

		@Override
		public RunMotion.Data getRunMotionData() {
			return runMotionData;
		}

		@Override
		public double getSmoothness() {
			return smoothness;
		}

		@Override
		public String toString() {
			// The nested run-motion data is left out of this text.
			return "RunSmoothnessData [smoothness=" + smoothness + ", color=" + color + "]";
		}
	}

	/**
	 * An Immutable implementation of the RunMotion.Data interface.
	 * 
	 */
	public static class RunMotionData extends CapabilityData implements RunMotion.Data {
		private final TimeInstant mMotionDeviceTime;
		private final long mMotionCount;
		private final Rate mStepRate;
		private final double mMotionPowerX;
		private final double mMotionPowerY;
		private final double mMotionPowerZ;
		private final TimePeriod mAvgGroundContactTime;
		private final Distance mAvgVerticalOscillation;

		/**
		 * The motion powers are -1.0 when the interval had no steps; the ground contact time and
		 * the vertical oscillation are null when either packet lacked them.
		 */
		public RunMotionData(long timeMs, TimeInstant motionDeviceTime, long motionCount, Rate stepRate, double motionPowerX, double motionPowerY,
				double motionPowerZ, TimePeriod avgGroundContactTime, Distance avgVerticalOscillation) {
			super(timeMs);
			mMotionDeviceTime = motionDeviceTime;
			mMotionCount = motionCount;
			mStepRate = stepRate;
			mMotionPowerX = motionPowerX;
			mMotionPowerY = motionPowerY;
			mMotionPowerZ = motionPowerZ;
			mAvgGroundContactTime = avgGroundContactTime;
			mAvgVerticalOscillation = avgVerticalOscillation;
		}

		@Override
		public TimePeriod getAvgGroundContactTime() {
			return mAvgGroundContactTime;
		}

		@Override
		public Distance getAvgVerticalOscillation() {
			return mAvgVerticalOscillation;
		}

		@Override
		public long getMotionCount() {
			return mMotionCount;
		}

		@Override
		public TimeInstant getMotionDeviceTime() {
			return mMotionDeviceTime;
		}

		@Override
		public double getMotionPowerX() {
			return mMotionPowerX;
		}

		@Override
		public double getMotionPowerY() {
			return mMotionPowerY;
		}

		@Override
		public double getMotionPowerZ() {
			return mMotionPowerZ;
		}

		@Override
		public Rate getStepRate() {
			return mStepRate;
		}

		@Override
		public String toString() {
			return "RunMotionData [gct=" + mAvgGroundContactTime  + " vertOcs=" + mAvgVerticalOscillation + " devTime=" + mMotionDeviceTime + " motionCount=" + mMotionCount +
					" x=" + mMotionPowerX + " y=" + mMotionPowerY + " z=" + mMotionPowerZ + " stepRate=" + mStepRate + "]";
		}

	}
}
