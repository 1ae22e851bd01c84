package analyticsevents

/** One property of a tracked event. */
data class EventProperty(val key: String, val value: String)
