package unnamed

/** Marks the older screens that log their page themselves (LogDispatcher.setPage on resume). */
interface Trackable
