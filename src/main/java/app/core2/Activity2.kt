package app.core2

/**
 * A rider shown beside the user during a training: a mate or ghost replaying a past activity, a
 * contributor's reference ride, a multiplayer participant, or the user himself (LOCAL). It holds
 * who the rider is, how the rank moved and the rider's samples keyed by position.
 */
class Activity2 {
    var id: Int = 0
    var activityId: Int = 0
    var name: String? = null
    var avatarUrl: String? = null
    var flagCode: String? = null
    var type: ActivityType2 = ActivityType2.DEFAULT
    var status: ActivityStatus = ActivityStatus.UNKNOWN
    var isFollowed: Boolean = false
    var finished: Boolean = false
    var durationMs: Long = 0
    var position: Int = -1
    var dataByPosition: HashMap<Int, ActivityData?>? = null

    enum class ActivityType2 {
        DEFAULT,
        LOCAL,
        MY_BEST,
        CONTRIBUTOR
    }

    /**
     * How the rider's rank moved (DOWN, UP, EQUAL), or the state of the rider's voice in a group
     * ride (MUTE, SPEAK).
     */
    enum class ActivityStatus {
        DOWN,
        UP,
        EQUAL,
        UNKNOWN,
        MUTE,
        SPEAK
    }
}
