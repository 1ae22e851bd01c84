package unnamed

/**
 * The multi session (several riders on one video) that the older details screen joins: the
 * session, and whether it closed or is full.
 */
object MultiSessionManager {
    /** A multi session: the sport ridden, and whether anyone may join. */
    class Session(val sport: String, val isPublic: Boolean)

    var currentSession: Session? = null
    var isSessionClosed: Boolean = false
    var hasTooManyAttendees: Boolean = false
}
