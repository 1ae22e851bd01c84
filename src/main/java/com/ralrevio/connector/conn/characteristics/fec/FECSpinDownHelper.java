/*
 * Runs a spin-down calibration for a trainer as a four-state machine: READY, wait for the target
 * speed, spin up, then spin down. Incoming packets and listener-facing calls are turned into
 * Events and passed to the current State through handleEvent. The Poller delivers poll events
 * while the state is active, to enforce timeouts and detect the speed crossing. Shared data
 * (current state, the latest packets and the last result) lives in MustLock and is read or written
 * only while holding its monitor.
 */
package com.ralrevio.connector.conn.characteristics.fec;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.SpinDown;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECCalibrationInProgressPacket;
import com.ralrevio.connector.packets.fec.FECCalibrationRequestResponsePacket;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * FEC General Trainer impl of SpinDown capability.
 */
public abstract class FECSpinDownHelper extends CharacteristicHelper implements SpinDown {
	
	private static final Logger LOG = new Logger("FECSpinDownHelper");
	
	/**
	 * Timeout limits in milliseconds: 60 s to receive a target speed, 6 min to spin up and 3 min
	 * to spin down; each is compared against the poll count in seconds times 1000.
	 */
	private static final long MAX_TIME_WAIT_GET_TARGET_SPEED_MS = 60 * 1000;
	
	private static final long MAX_TIME_SPINUP_MS = 6 * 60 * 1000;
	
	private static final long MAX_TIME_SPINDOWN_MS = 3 * 60 * 1000;
	
	/**
	 * Inputs to the state machine; poll carries the elapsed poll count in seconds as its only
	 * argument.
	 */
	public enum Event {
		start,
		top_speed_received,
		response_received,
		abort,
		poll;
	}
	
	/**
	 * Each state decides its own transitions in handleEvent and reports through polls() whether
	 * the Poller should run while it is current.
	 */
	public abstract class State {
		
		public abstract boolean handleEvent(Event event, Object... args);
		
		public abstract boolean polls();

		@Override
		public abstract String toString();
		
		/**
		 * Returns true, so callers such as abortSpindown see an ignored event as handled.
		 */
		public boolean ignore(Event event) {
			LOG.e("handleEvent ignore", event);
			return true;
		};
		
		/**
		 * Returns false, so the caller of handleEvent learns the event did not fit the current
		 * state.
		 */
		public boolean unexpected(Event event) {
			LOG.e("handleEvent unexpected", event);
			return false;
		};
	}
	
	/**
	 * {@link MustLock} state variables
	 */
	public class MustLock {
		/**
		 * Every run starts and ends in READY; no other initial state is set.
		 */
		private State state = new State_1_READY();
		FECCalibrationInProgressPacket calibrationInfo;
		FECGeneralDataPacket lastKnownData;
		SpinDownResult lastResult;
	}
	
	/**
	 * Monitor for all state-machine data; the states' own synchronized blocks re-enter it because
	 * handleEvent already holds it.
	 */
	private final MustLock mustLock = new MustLock();
	
	/**
	 * On each poll, forwards the seconds count to the current state, where the timeout checks and
	 * the spin-up speed check run.
	 */
	private final Poller mPoller = new Poller(1000, "FECSpinDownHelper") {

		@SuppressWarnings("synthetic-access")
		@Override
		public void onPoll() {
			FECSpinDownHelper.this.handleEvent(Event.poll, getPollCountSec());
		}
	};
	
	/**
	 * Encodes a calibration request packet and sends it through the subclass's acknowledged
	 * channel, returning that send's result.
	 */
	private boolean sendStartSpinDownRequest() {			
		return sendAcknowledgedData("sendStartSpinDownRequest", FECCalibrationRequestResponsePacket.encode(false, true));    
	}
	
	// SpinDown //

	private final CopyOnWriteArraySet<SpinDown.Listener> mListeners = new CopyOnWriteArraySet<SpinDown.Listener>();

	public FECSpinDownHelper(Observer observer) {
		super(observer);
	}

	@Override
	public boolean abortSpindown() {
		return handleEvent(Event.abort);
	}
	
	@Override
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	@Override
	public void clearListeners() {
		mListeners.clear();
	}

	@Override
	public SpinDown.SpinDownResult getLastSpinDownResult() {
		synchronized (mustLock) {
			return mustLock.lastResult;
		}
	}

	/**
	 * Reports the most recent general-data speed, or null if none arrived since the last run
	 * cleared it or the packet had no speed.
	 */
	@Override
	public Speed getSpindownSpeed() {
		synchronized (mustLock) {
			if (mustLock.lastKnownData == null || mustLock.lastKnownData.getSpeedMps() == null) {
				return null;
			}
			
			return Speed.fromMetersPerSecond(mustLock.lastKnownData.getSpeedMps());
		}
	}

	/**
	 * Reads the target speed from the stored calibration-in-progress packet, or null when absent.
	 */
	@Override
	public Speed getSpindownTargetSpeed() {
		synchronized (mustLock) {
			if (mustLock.calibrationInfo == null || mustLock.calibrationInfo.getTargetSpeed() == null) {
				return null;
			}
			
			return Speed.fromMetersPerSecond(mustLock.calibrationInfo.getTargetSpeed().doubleValue());
		}
	}

	/**
	 * Holds mustLock while the state runs, so every listener callback made inside a state
	 * transition also runs under this lock.
	 */
	public boolean handleEvent(Event event, Object... args) {
		synchronized (mustLock) {
			return mustLock.state.handleEvent(event, args);
		}
	}

	@Override
	public boolean isSpindownInProgress() {
		synchronized (mustLock) {
			return mustLock.state.polls();
		}
	}
	
	public void notifySpindownComplete(SpinDownResult spinDownResult) {
		LOG.e("notifySpindownComplete", spinDownResult);
		for (Listener listener : mListeners) {
			listener.onSpindownComplete(spinDownResult);
		}
    }
	
	public void notifySpindownFailed(ErrorCode errorCode) {
		LOG.e("notifySpindownFailed", errorCode);
		for (Listener listener : mListeners) {
			listener.onSpindownFailed(errorCode);
		}
    }
	
	public void notifySpindownStarted() {
		LOG.e("notifySpindownStarted");
		for (Listener listener : mListeners) {
			listener.onSpindownStarted();
		}
    }
	
    public void notifySpindownStateChanged() {
		LOG.e("notifySpindownStateChanged");
		for (Listener listener : mListeners) {
			listener.onSpindownStateChanged();
		}
    }

	@Override
	public void processPacket(Packet packet) {
		switch (packet.getType()) {
		
		case FECGeneralDataPacket:
			FECGeneralDataPacket generalDataMessage = (FECGeneralDataPacket) packet;
			synchronized (mustLock) {
				mustLock.lastKnownData = generalDataMessage;
			}
			break;
			
		case FECSpecificTrainerDataPacket:
			FECSpecificTrainerDataPacket trainerDataMessage = (FECSpecificTrainerDataPacket) packet;
			// The SpinDown capability is registered only once a trainer-data packet reports that
			// resistance calibration is required.
			if (trainerDataMessage.isResistanceCalibrationRequired()) {
				registerCapability(Capability.CapabilityType.SpinDown);
			}
			break;
			
		case FECCalibrationInProgressPacket:
			FECCalibrationInProgressPacket inProgressMessage = (FECCalibrationInProgressPacket) packet;
			synchronized (mustLock) {
				mustLock.calibrationInfo = inProgressMessage;
				// The top_speed_received event fires only when the packet carries a target speed;
				// in states 3 and 4 it is reported as unexpected.
				if (inProgressMessage.getTargetSpeed() != null && mustLock.calibrationInfo != null) {
					handleEvent(Event.top_speed_received, inProgressMessage.getTargetSpeed());
				}
			}
			break;
			
		case FECCalibrationRequestResponsePacket:
			FECCalibrationRequestResponsePacket responseMessage = (FECCalibrationRequestResponsePacket) packet;
			if (responseMessage.isSpinDownCalibration()) {
				// Missing fields default to zero; spin-down time is divided by 1000, so a raw 9500
				// becomes 9.5 in the result.
				int offset = responseMessage.getZeroOffset() != null ? responseMessage.getZeroOffset().intValue() : 0;
				float temp = responseMessage.getTemperature() != null ? responseMessage.getTemperature().floatValue() : 0;
				float spindownTime = responseMessage.getSpinDownTime() != null ? responseMessage.getSpinDownTime().floatValue() / 1000f : 0;
				
				synchronized (mustLock) {
					mustLock.lastResult = new FECSpinDownResult(temp, spindownTime, offset);
					LOG.e("processPacket", mustLock.lastResult);
				}
				
				// A result with both time and temperature at zero is reported as a failure instead
				// of a completed result.
				if (spindownTime == 0 && temp == 0) {
					notifySpindownFailed(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
				} else {
					notifySpindownComplete(mustLock.lastResult);
				}
				
				// Listeners are notified before the state machine sees the response. The result is
				// passed along so the states do not notify listeners a second time.
				handleEvent(Event.response_received, mustLock.lastResult);
				break;
			}
		}	
	}

	@Override
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	@Override
	public boolean sendStartSpinDown() {
		handleEvent(Event.start);
		return sendStartSpinDownRequest();
	}
	
	/**
	 * Immutable spin-down result; results built here always leave firmware version and serial
	 * number null.
	 */
	public static class FECSpinDownResult implements SpinDownResult {

		final int offset;
		final float temp;
		final float time;
		final String version;
		final String serial;
		
		/**
		 * Argument order is temp, time, offset, which differs from the private constructor's
		 * offset, temp, time.
		 */
		public FECSpinDownResult(float temp, float time, int offset) {
			this(offset, temp, time, null, null);
		}
		
		private FECSpinDownResult(int offset, float temp, float time, String version, String serial) {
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
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("SpinDownResultImplem [");
			sb.append("offset=").append(offset);
			sb.append(" temp=").append(temp);
			sb.append(" time=").append(time);
			sb.append(" version=").append(version);
			sb.append(" serial=").append(serial);
			sb.append(']');
			return sb.toString();
		}
	}

	/**
	 * Swaps the state under the lock, tags the shared logger with the state name and starts or
	 * stops the Poller to match polls(); always returns true.
	 */
	public boolean setState(State state) {
		synchronized (mustLock) {
			LOG.e("setState", mustLock.state, "to", state);
	
			mustLock.state = state;
			
			Logger logger = LOG;
			logger.setPrefix(state.toString());
			
			if (state.polls()) {
				mPoller.restart();
			} else {
				mPoller.stop();
			}
		}
		
		return true;
	}
	
	/**
	 * Idle state: only start leads anywhere, moving to the target-speed wait.
	 */
	public class State_1_READY extends State {
		@Override
		@SuppressWarnings("synthetic-access")
		public boolean handleEvent(Event event, Object... args) {
			switch (event) {
			case start:
				return setState(new State_2_WAIT_GET_TOP_SPEED());
				
			case top_speed_received:
			case response_received:			
				return unexpected(event);
				
			case abort:
			case poll:
				return ignore(event);
				
			default:
				Logger.assert_(event);
				return false;
			}
		}

		@Override
		public String toString() {
			return "STATE 1: READY";
		}
		
		@Override
		public boolean polls() {
			return false;
		}
	}
	
	/**
	 * Waits for the trainer's calibration-in-progress packet; receiving the target speed starts
	 * the run and notifies listeners.
	 */
	public class State_2_WAIT_GET_TOP_SPEED extends State {
		@Override
		@SuppressWarnings("synthetic-access")
		public boolean handleEvent(Event event, Object... args) {
			switch (event) {
			case start:
				return unexpected(event);
				
			case top_speed_received:
				notifySpindownStarted();
				return setState(new State_3_SPIN_UP());
				
			case response_received:
				// An empty argument list means no result came with the response, so it is reported
				// as a connection error; responses from processPacket always carry the result.
				if (args.length == 0) {
					notifySpindownFailed(ErrorCode.CONNECTION_ERROR);
				}
				return setState(new State_1_READY());				
				
			case abort:
				return setState(new State_1_READY());
				
			case poll:
				Long elapsed = (Long) args[0];
				
				// With a poll count of 61 seconds, 61 × 1000 = 61000 exceeds 60000, so the wait
				// times out and returns to READY.
				if (elapsed != null && elapsed * 1000 > MAX_TIME_WAIT_GET_TARGET_SPEED_MS) {
					notifySpindownFailed(ErrorCode.WAIT_TARGET_SPEED_TIMEOUT);
					return setState(new State_1_READY());
				}
								
				return ignore(event);
				
			default:
				Logger.assert_(event);
				return false;
			}
		}

		@Override
		public String toString() {
			return "STATE 2: WAIT GET TOP SPEED";
		}
		
		@Override
		public boolean polls() {
			return true;
		}
	}
	
	/**
	 * Waits for the rider to reach the target speed, checked on each poll against the latest
	 * general-data speed.
	 */
	public class State_3_SPIN_UP extends State {
		@Override
		public boolean handleEvent(Event event, Object... args) {
			switch (event) {
			case start:
			case top_speed_received:
				return unexpected(event);
				
			case response_received:
				if (args.length == 0) {
					notifySpindownFailed(ErrorCode.CONNECTION_ERROR);
				}
				return setState(new State_1_READY());				
				
			case abort:
				// Clears stored packets so speed getters return null after an aborted run.
				synchronized (mustLock) {					
					mustLock.calibrationInfo = null;
					mustLock.lastKnownData = null;
				}
				
				return setState(new State_1_READY());
				
			case poll:
				Long elapsed = (Long) args[0];
				
				if (elapsed != null && elapsed * 1000 > MAX_TIME_SPINUP_MS) {
					notifySpindownFailed(ErrorCode.SPIN_UP_TIMEOUT);
					return setState(new State_1_READY());
				}
				
				boolean proceed = false;
				
				synchronized (mustLock) {
					if (mustLock.lastKnownData != null) {
						Double speedMps = mustLock.lastKnownData.getSpeedMps();
						// The target speed is read from calibrationInfo, which a preceding
						// top_speed_received has set.
						Double targetSpeed = mustLock.calibrationInfo.getTargetSpeed();
						
						// Reaching or exceeding the target moves on, so with a target of 11.1 m/s
						// a reading of 11.2 m/s starts the spin-down.
						if (speedMps != null && targetSpeed != null && speedMps >= targetSpeed) {
							proceed = true;
						}
					}
				}
				
				if (proceed) {
					notifySpindownStateChanged();
					return setState(new State_4_SPIN_DOWN());
				}
				
				return ignore(event);
				
			default:
				Logger.assert_(event);
				return false;
			}
		}

		@Override
		public String toString() {
			return "STATE 3: SPIN UP";
		}
		
		@Override
		public boolean polls() {
			return true;
		}
	}
	
	/**
	 * Waits for the trainer's calibration response while the wheel coasts down, failing after
	 * three minutes.
	 */
	public class State_4_SPIN_DOWN extends State {
		@Override
		public boolean handleEvent(Event event, Object... args) {
			switch (event) {
			case start:
			case top_speed_received:
				return unexpected(event);
				
			case response_received:
				synchronized (mustLock) {
					SpinDownResult sdr = mustLock.lastResult;
					// Notifies completion only when no result was passed in, because processPacket
					// has already notified listeners for its own result.
					if (args.length == 0) {
						notifySpindownComplete(sdr);
					}
					// Stored packets are cleared after each completed run, so the next run waits
					// for fresh speed and target data.
					mustLock.calibrationInfo = null;
					mustLock.lastKnownData = null;
				}
				
				return setState(new State_1_READY());		
				
			case abort:
				synchronized (mustLock) {					
					mustLock.calibrationInfo = null;
					mustLock.lastKnownData = null;
				}
				
				return setState(new State_1_READY());	
				
			case poll:
				Long elapsed = (Long) args[0];
				
				if (elapsed != null && elapsed * 1000 > MAX_TIME_SPINDOWN_MS) {
					notifySpindownFailed(ErrorCode.SPIN_DOWN_TIMEOUT);
					return setState(new State_1_READY());
				}
				
				return ignore(event);
				
			default:
				Logger.assert_(event);
				return false;
			}
		}

		@Override
		public String toString() {
			return "STATE 4: SPIN DOWN";
		}
		
		@Override
		public boolean polls() {
			return true;
		}
	}

	/**
	 * Transport hook the subclass provides; the tag labels the send and the bytes are the encoded
	 * request.
	 */
	public abstract boolean sendAcknowledgedData(Object tag, byte[] data);
}
