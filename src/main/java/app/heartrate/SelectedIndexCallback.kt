/*
 * Callback that passes an integer index unchanged to the view model's setSelectedIndex, with no
 * range check here.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel

class SelectedIndexCallback(
    private val viewModel: ProfileSettingsViewModel
) : (Int) -> Unit {
    override fun invoke(data: Int) {
        viewModel.setSelectedIndex(data)
    }
}
