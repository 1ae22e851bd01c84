/*
 * An Int callback that forwards each value unchanged to the view model's updateMinValue.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class MinValueHandler(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.updateMinValue(value)
    }
}
