package app.challenge.ui2

/** Where an event stands: not started yet, running, or over; value is its name in event queries. */
enum class EventState(val value: String) { ACTIVE("active"), COMPLETED("completed"), UPCOMING("upcoming") }

/** The event status under the name the event lists and previews use. */
typealias EventStatus = EventState
