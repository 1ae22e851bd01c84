/*
 * A lock-guarded state machine: events from the public methods and from a one-second poller all
 * pass through handleEvent to the current State, which moves the machine by calling setState.
 * setState sends state_exit to the old state and state_entry to the new one, then restarts the
 * poller if the new state polls and stops it otherwise. The machine begins in State_1, which does
 * not poll, so poll events arrive only after a polling state is entered.
 */
package com.ralrevio.common.util;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;

@SuppressWarnings("unused")
public class StateMachineTemplate {

	private final static Logger logger = new Logger("StateMachineTemplate");
	
	public enum Event {
		event1,
		event2,
		poll,
		state_exit,
		state_entry;
	}
	
	public abstract class State {	
		
		public abstract boolean handleEvent(Event event, Object... o);
		
		public abstract boolean polls();
		
		abstract public String toString();

		/**
		 * ignore reports the event as handled with true, unexpected as not handled with false;
		 * both only log.
		 */
		public boolean ignore(Event event) {
			logger.i("handleEvent ignore", event);
			return true;
		}
		
		public boolean unexpected(Event event) {
			logger.i("handleEvent unexpected", event);
			return false;
		}

	}

	public class State_1 extends State {
	
		@Override
		public boolean handleEvent(Event event, Object... o) {
			switch (event) {
			case state_exit:
				return ignore(event);
				
			case state_entry:
				return ignore(event);
				
			case event1:
				return setState(new State_2(), Event.event1.toString());

			case event2:
				return ignore(event);

			case poll:
				return unexpected(event);

			default:
				Logger.assert_("Unhandled event " + event + "in state" + this);
				return false;
			}
		}
	
		@Override
		public String toString() {
			return "State1";
		}

		@Override
		public boolean polls() {
			return false;
		}
	}
	
	public class State_2 extends State {

		@Override
		public boolean handleEvent(final Event event, Object... o) {
			switch (event) {
			case state_exit:
				return ignore(event);
				
			case state_entry:
				return ignore(event);
				
			case event1:
				// Expects a String then a Long in the arguments, as doSomething1 passes them.
				String prefix = (String) o[0];
				Long elapsedSec = (Long) o[1];
				logger.e("handleEvent", event, prefix, elapsedSec);
				return setState(new State_1(), Event.event1.toString());
				
			case event2:
				return unexpected(event);
				
			case poll:
				// elapsed counts seconds since the poller was restarted on entry, so the 31st poll
				// times out to State_1, and every fifth second before that is logged.
				long elapsed = (Long) o[0];
				if (elapsed > 30) {
					setState(new State_1(), "TIMEOUT");
				} else {
					if ((elapsed % 5) == 0) {
						logger.i("handleEvent", event, "still", this);
					}
				}
				return true;
	
			default:
				Logger.assert_("Unhandled event " + event + "in state" + this);
				return false;
			}
		}
		
		@Override
		public String toString() {
			return "State2";
		}

		@Override
		public boolean polls() {
			return true;
		}
	}
	
	private final MustLock lock = new MustLock();

	public class MustLock {
		// GUARDED BY lock(this)

		// All access to state vars must be synchronized

		State state = new State_1();

	}
	
	private final Poller mPoller = new Poller(1000, "StateMachineTemplate") {		
		@Override
		public void onPoll() {
			// Runs on the poller's handler thread; at the 1000 ms period the count in seconds
			// equals the number of polls.
			handleEvent(Event.poll, mPoller.getPollCountSec());
		}	
	};
	
	public boolean doSomething1(String prefix, long elapsedSec) {
		logger.i("doSomething1", prefix, elapsedSec);
		return handleEvent(Event.event1, prefix, elapsedSec);		
	}
	
	public boolean doSomething2() {
		logger.i("doSomething2");
		return handleEvent(Event.event2);		
	}

	public boolean handleEvent(Event event, Object... o) {
		synchronized (lock) {
			return lock.state.handleEvent(event, o);
		}
	}
	
	public boolean setState(State state, String why) {
		final Logger log = logger;
		
		// Reached from within a state's handleEvent while the lock is already held; Java monitors
		// are reentrant, so this nests.
		synchronized (lock) {
			log.i("setState", lock.state, "to", state, "because", why);

			lock.state.handleEvent(Event.state_exit);

			lock.state = state;
			
			log.setPrefix(state.toString());

			lock.state.handleEvent(Event.state_entry);
			
			if (state.polls()) {
				mPoller.restart();
			} else {
				mPoller.stop();
			}
			
		}
		
		return true;
	}
	
}
