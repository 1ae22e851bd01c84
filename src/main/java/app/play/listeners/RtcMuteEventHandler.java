package app.play.listeners;

import io.agora.rtc2.IRtcEngineEventHandler;

public final class RtcMuteEventHandler extends IRtcEngineEventHandler {

    @Override
    public final void onUserMuteAudio(int i, boolean z) {
        Gi.a_2.b_2 logger = Gi.a_2.a;
        logger.n("m");
        // Logs the mute event, then defers to the base handler.
        logger.l("%s has mute his micro.", "User " + i);
        super.onUserMuteAudio(i, z);
    }
}
