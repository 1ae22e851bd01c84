/*
 * An Int callback that forwards each value unchanged to the view model's updateMaxValue.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class MaxValueHandler(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.updateMaxValue(value)
    }
}
