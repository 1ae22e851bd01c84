package analytics

import analyticsevents.EventProperty

/** A tracked event: its name and the properties sent with it. */
class AnalyticsEvent(val name: String) {
    var properties: Set<EventProperty> = emptySet()

    override fun toString(): String = "$name $properties"
}
