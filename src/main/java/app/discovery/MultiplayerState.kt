package app.discovery

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

/**
 * The multiplayer event of the challenge being launched: set when a challenge starts (through
 * [DiscoveryHolder]) and read by the training screens while it is played.
 */
object MultiplayerState {
    var currentEvent: MultiplayerEvent? = null
        @JvmName("currentEventValue") get

    fun getEvent(): MultiplayerEvent? = currentEvent

    fun getCurrentEvent(): MultiplayerEvent? = currentEvent
}

/** The name the challenge launcher sets the event under; it is [MultiplayerState]'s event. */
object DiscoveryHolder {
    var event: MultiplayerEvent?
        get() = MultiplayerState.currentEvent
        set(value) {
            MultiplayerState.currentEvent = value
        }
}
