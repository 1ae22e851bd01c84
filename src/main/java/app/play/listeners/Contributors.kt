package app.play.listeners

import app.core2.Activity2
import app.state.UserContext
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo

/**
 * The riders shown beside the user during a training: mates and ghosts replaying past activities,
 * contributors, group-ride participants and the user himself (LOCAL). One shared list, which the
 * rank list, the maps and the summary name after the riders they look at; it is replaced as a
 * whole when new riders are loaded.
 */
object Contributors {
    /** A copy of what is set, so the play loop may remove riders from it. */
    var activities: List<Activity2> = ArrayList()
        set(value) {
            field = ArrayList(value)
        }

    val mates: List<Activity2> get() = activities
    val items: List<Activity2> get() = activities
    val ghosts: List<Activity2> get() = activities
    val mapTiles: List<Activity2> get() = activities
    val list: List<Activity2> get() = activities
    val all: List<Activity2> get() = activities

    /** The length of the route the riders ride. */
    var distance = 0

    var userContext: UserContext? = null
        private set

    fun setUserContext(context: UserContext) {
        userContext = context
    }

    fun getEmpty(): List<Activity2> = emptyList()

    /** Replaces the riders with the loaded ones. */
    fun update(riders: List<*>) {
        activities = riders.filterIsInstance<Activity2>()
    }

    fun submitMates(riders: List<*>) = update(riders)

    /** The user's own best ride among the riders, if it is one of them. */
    fun findMyBest(): Activity2? = activities.firstOrNull { it.type == Activity2.ActivityType2.MY_BEST }

    /** The volume a rider speaks at: the one the audio engine reports for him, or 0 when silent. */
    fun volumeFor(rider: Activity2, info: AudioVolumeInfo?): Int = info?.volume ?: 0

    /**
     * The 1-based rank of [mate] by the distance ridden at [position]: one more than the number of
     * riders ahead of him. A rider without data there counts as behind everyone.
     */
    fun rankOf(position: Int, mate: Activity2): Int {
        val distance = mate.dataByPosition?.get(position)?.distance ?: return activities.size
        return 1 + activities.count { (it.dataByPosition?.get(position)?.distance ?: Long.MIN_VALUE) > distance }
    }
}
