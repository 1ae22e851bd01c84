package session;

import listener.TreadmillListener;

/**
 * The state that the treadmill console's response handlers share: the listener that hears what
 * the console reports.
 */
public class SessionContext {
    public TreadmillListener eventListener;
}
