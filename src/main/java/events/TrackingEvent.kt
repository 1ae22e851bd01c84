package events

import sync.CrossProcessLock

/** Analytics events the screens log through ApplicationMonitoring.logEvent. */
object TrackingEvent {
    val SEARCH = CrossProcessLock("search")
}
