// Stand-in for the Agora RTC SDK's engine: a local channel with no voice server behind it. Joining
// records the channel and tells the handlers; the mute calls keep the local and remote mute state,
// and each local mute change is reported to the handlers as the local user's (uid 0).
package io.agora.rtc2;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {

    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Set<Integer> mutedRemote = new HashSet<>();
    private String channel;
    private boolean localMuted;

    protected RtcEngine() {}

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        RtcEngine engine = new RtcEngine();
        if (handler != null) engine.addHandler(handler);
        return engine;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) return Constants.ERR_INVALID_ARGUMENT;
        if (channel != null) return Constants.ERR_REFUSED;
        channel = channelId;
        for (IRtcEngineEventHandler h : handlers) h.onJoinChannelSuccess(channelId, uid, 0);
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) return Constants.ERR_REFUSED;
        channel = null;
        mutedRemote.clear();
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        if (localMuted != muted) {
            localMuted = muted;
            for (IRtcEngineEventHandler h : handlers) h.onUserMuteAudio(0, muted);
        }
        return Constants.ERR_OK;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemote.add(uid); else mutedRemote.remove(uid);
        return Constants.ERR_OK;
    }

}
