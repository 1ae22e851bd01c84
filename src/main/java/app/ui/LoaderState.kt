package app.ui

/** State of a button that starts a job: idle, running, or done. */
enum class LoaderState {
    IDLE,
    LOADING,
    SUCCESS,
}
