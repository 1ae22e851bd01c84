package app.challenge.ui2

/** Where an event stands: running, or over. */
enum class EventState { ACTIVE, COMPLETED }
