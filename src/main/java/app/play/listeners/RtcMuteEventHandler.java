/*
 * Logs each remote mute-audio event at error level under tag m, whatever muted is, then passes it
 * to the base handler.
 */
package app.play.listeners;

import io.agora.rtc2.IRtcEngineEventHandler;
import timber.log.Timber;

public final class RtcMuteEventHandler extends IRtcEngineEventHandler {

    @Override
    public final void onUserMuteAudio(int uid, boolean muted) {
        Timber.Forest logger = Timber.Forest;
        logger.tag("m");
        logger.e("%s has mute his micro.", "User " + uid);
        super.onUserMuteAudio(uid, muted);
    }
}
