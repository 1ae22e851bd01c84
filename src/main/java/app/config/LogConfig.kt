package app.config

/** Logging switches of the equipment connections. */
object LogConfig {
    /** Debug logging of the connection steps: off. */
    const val debug = false
}
