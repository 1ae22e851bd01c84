package app.settings3

/** The dialog or step that the settings screen shows over its list (SettingsStateContent). */
enum class ScreenState {
    NONE,
    LOADING,
    LOGOUT,
    FEEDBACK,
    REPORT,
    CONFIRM,
    CLOSE
}
