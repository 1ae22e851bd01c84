/*
 * An Int callback that forwards each value unchanged to the view model's updatePercent.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class PercentHandler(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.updatePercent(value)
    }
}
