// Stand-in for the Agora RTC SDK's channel options (see IRtcEngineEventHandler).
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer clientRoleType;
    public Integer channelProfile;
    public Boolean autoSubscribeAudio;
}
