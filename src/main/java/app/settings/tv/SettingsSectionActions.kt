package app.settings.tv

/** What the rows of the new TV settings list do when clicked. */
interface SettingsSectionActions {
    fun onProfileChoiceClick()
    fun onUnitsClick()
    fun onNewInterfaceToggle()
}
