package app.format

/** The actions of an event's screen ([app.challenge.ui2.EventScreen]) handed to its training details. */
class EventCallbacks
