/*
 * Wraps the view model as an Int callback that passes each value straight to updateAlarm.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class AlarmToggleHandler(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.updateAlarm(value)
    }
}
