/*
 * An Int callback that hands each value directly to the view model's updateBpm, with no checks of
 * its own.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class HeartRateChangeHandler(private val viewModel: HeartRateSettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.updateBpm(value)
    }
}
