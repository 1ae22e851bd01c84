package event

/**
 * The remote display's socket events: each is sent to the socket service as an intent whose action
 * is the event's name, with its payload in the "json_data" extra.
 */
enum class EventType(val event: String) {
    HANDSHAKE("handshake"),
    CHECK_PAIR("check_pair"),
    DISSOCIATE("dissociate"),
    MOBILE_DISCONNECT("mobile_disconnect"),
    VIDEO_SPEED("video_speed"),
    VIDEO_PLAY("video_play"),
    VIDEO_PAUSE("video_pause"),
    VIDEO_LOAD("video_load"),
    VIDEO_STOP("video_stop"),
    BROADCASTER_DATA("broadcaster_data"),
    DISCONNECT_ME("disconnectMe"),
    SEND_COMMAND("sendCommand"),
    COMMAND_RECEIVED("command_received"),
    APPLY_MOBILE_SETTINGS("apply_mobile_settings"),
    CHECK_SERVICE("check_service"),
    LEADERBOARD("leaderboard"),
    ROTATE_SCREEN("rotate_screen"),
    CALCULATE_TIMEOUT("calculate_timeout");

    companion object {
        /** The event named [event], or null for an action that is no socket event. */
        @JvmStatic
        fun getByEvent(event: String): EventType? = entries.firstOrNull { it.event == event }
    }
}
