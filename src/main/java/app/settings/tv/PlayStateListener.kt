package app.settings.tv

/** The section of the TV settings screen that holds the focus (SettingsNavigationEffect). */
enum class PlayStateListener {
    EQUIPMENT,
    UNITS
}
