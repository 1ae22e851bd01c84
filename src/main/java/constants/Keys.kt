package constants

/** Intent extras of the training screen. */
object Keys {
    /** Plays the downloaded video without the network. */
    const val EXTRA_OFFLINE_MODE = "offline_mode"
}
