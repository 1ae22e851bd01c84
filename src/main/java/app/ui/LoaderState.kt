package app.ui

/** State of a button that starts a job: idle, running, done, or failed. */
enum class LoaderState {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR,
}

/** The name some screens use for [LoaderState] (`viewModel.setState(IconResource.LOADING)`). */
typealias IconResource = LoaderState
