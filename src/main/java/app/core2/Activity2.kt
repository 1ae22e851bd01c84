package app.core2

import app.play.listeners.Contributors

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
    /** The rider's watts. */
    var power: Int = 0
    /** The author of the ride this rider replays, and his badge picture. */
    var authorId: Int = 0
    var badgeUrl: String? = null
    /** The rider's voice in a group ride: his id with the audio engine and how loud he speaks. */
    var agoraUid: Int = 0
    var volume: Int = 0

    /**
     * How far (in the data's distance unit) this rider is ahead of the user (the LOCAL rider) at
     * [position]: positive means the user is behind; 0 when either has no data there.
     */
    fun gapTo(position: Int): Long {
        val own = Contributors.all.firstOrNull { it.type == ActivityType2.LOCAL }
            ?.dataByPosition?.get(position) ?: return 0L
        val theirs = dataByPosition?.get(position) ?: return 0L
        return theirs.distance - own.distance
    }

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
