package unnamed

/**
 * The remote display's socket events. Each is sent to and from the socket service as a local
 * broadcast whose action is the event's name.
 */
enum class SocketEvent(val eventName: String) {
    HANDSHAKE("handshake"),
    CHECK_PAIR("check_pair"),
    DISSOCIATE("dissociate"),
    DISCONNECT("disconnect"),
    INTERNAL_DISCONNECT("internal_disconnect"),
    MOBILE_DISCONNECT("mobile_disconnect"),
    WEB_DISCONNECT("web_disconnect"),
    VIDEO_LOAD("video_load"),
    VIDEO_LOADED("video_loaded"),
    VIDEO_PLAY("video_play"),
    VIDEO_PAUSE("video_pause"),
    VIDEO_STOP("video_stop"),
    VIDEO_RESUME("video_resume"),
    VIDEO_END("video_end"),
    VIDEO_SPEED("video_speed"),
    VIDEO_TIME("video_time"),
    BROADCASTER_DATA("broadcaster_data"),
    SEND_COMMAND("sendCommand");

    val action: String get() = eventName

    companion object {
        /** The event whose broadcast action is [action], or null for any other action. */
        @JvmStatic
        fun fromAction(action: String?): SocketEvent? = entries.firstOrNull { it.action == action }
    }
}
