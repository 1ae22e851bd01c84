package theme

/** Whether the app shows its phone and tablet screens ([Mode.BROWSE]) or its TV screens. */
data class TvModeState(val mode: Mode) {
    enum class Mode { BROWSE, TV }
}
