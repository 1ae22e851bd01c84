/*
 * Holds the corporate mode settings as one immutable value. Screens change it by copying it with
 * one property replaced and passing the copy to the view model.
 */
package app.corporate.settings

/**
 * The default instance has every switch off, three default custom fields and empty terms text.
 */
data class CorporateModeSettingState(
    val isEnabled: Boolean = false,
    val mandatoryFields: Boolean = false,
    val showNameLastnameFields: Boolean = false,
    val showUsernameField: Boolean = false,
    val showEmailField: Boolean = false,
    val showWeightField: Boolean = false,
    val customFieldOne: CustomFieldState = CustomFieldState(),
    val customFieldTwo: CustomFieldState = CustomFieldState(),
    val customFieldThree: CustomFieldState = CustomFieldState(),
    val enableReUseData: Boolean = false,
    val sendCopyToMailAccount: Boolean = false,
    val discoveryModeOnly: Boolean = false,
    var termsAndCondition: String = ""
)
