// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk): voice chat needs Agora's cloud, which
// can't be had here. The callbacks the app overrides; RtcEngine calls them. See stubs/README.md.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Volume of one speaker; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onError(int err) {}

    public void onUserMuteAudio(int uid, boolean muted) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
}
