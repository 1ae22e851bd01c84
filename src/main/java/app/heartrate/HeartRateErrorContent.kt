/*
 * Reports a failed profile save by building a message from the put_profile_failure string and
 * passing it to the view model once this content enters composition.
 */
package app.heartrate

import app.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import navigation.NavigationController
import app.devicedata.ErrorMessages

@Composable
fun HeartRateErrorContent(
    viewModel: HeartRateSettingsViewModel,
    navigator: NavigationController,
) {
    val message = ErrorMessages.fromText(stringResource(id = R.string.put_profile_failure))
    // Keyed on Unit, so recompositions do not show the message again.
    LaunchedEffect(Unit) {
        viewModel.showMessage(message)
        navigator.isEnabled()
    }
}
