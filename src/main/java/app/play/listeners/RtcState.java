/*
 * Holds an RTC engine, its event handler and a joined flag.
 */
package app.play.listeners;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

public final class RtcState {
    public static final int DEFAULT_UID = 0;
    public RtcEngine engine;
    public IRtcEngineEventHandler eventHandler;
    public boolean joined;
}
