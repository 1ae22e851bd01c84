package feed

/** The feed entry types, by the type value the server sends for each. */
enum class FeedType(val label: String) {
    USER_FOLLOWED("user_followed"),
    ACTIVITY_SESSION_COMPLETED("activity_session_completed"),
    EVENT_SUBSCRIBED("event_subscribed"),
    EVENT_COMPLETED("event_completed"),
    BADGE_UNLOCKED("badge_unlocked"),
    VIDEO_ADDED("video_added"),
    VIDEO_COACHING_ADDED("video_coaching_added"),
    PLAYLIST_UNLOCKED("playlist_unlocked"),
    PLAYLIST_ADDED("playlist_added")
}
