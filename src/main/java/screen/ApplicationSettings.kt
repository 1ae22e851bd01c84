/*
 * Groups several settings models into one immutable value, each defaulting to its own no-argument
 * instance except admin settings, which are built with false. DisplaySettings keeps a single
 * new-interface flag private and hands it out wrapped in an Option that reports it through
 * isEnabled.
 */
package screen

import app.corporate.settings.CorporateModeSettingState
import app.settings.language.LanguageState
import com.jalrilia.api.helper.model.me.AdminSettingsState
import com.jalrilia.api.helper.model.me.DeviceSettings
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.api.helper.model.me.PrivacyModel

/**
 * Because every field has a default, ApplicationSettings() is the fallback value the serializer
 * returns on unparsable data.
 */
data class ApplicationSettings(
    val trainingSettings: ParametersModel = ParametersModel(),
    val notificationsSettings: NotificationsModel = NotificationsModel(),
    val privacySettings: PrivacyModel = PrivacyModel(),
    val corporateSettings: CorporateModeSettingState = CorporateModeSettingState(),
    val languageSettings: LanguageState = LanguageState(),
    val deviceSettings: DeviceSettings = DeviceSettings(),
    val adminSettings: AdminSettingsState = AdminSettingsState(false),
    val display: DisplaySettings = DisplaySettings()
)

/** The display options kept with the settings: the new interface is off until it is turned on. */
data class DisplaySettings(private val newInterface: Boolean = false) {
    /**
     * Each call builds a fresh Option from the stored flag.
     */
    fun getNewInterface(): Option = Option(newInterface)

    data class Option(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }
}
