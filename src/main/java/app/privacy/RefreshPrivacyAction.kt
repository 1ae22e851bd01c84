/*
 * Reloads the privacy screen: sets LOADING, then launches privacy and settings fetches.
 */
package app.privacy

import androidx.lifecycle.viewModelScope
import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import kotlinx.coroutines.launch

internal class RefreshPrivacyAction(private val viewModel: PrivacySettingsViewModel) : () -> Unit {
    override fun invoke() {
        with(viewModel)
        {
            setState(LoaderState.LOADING)
            viewModelScope.launch { viewModel.getPrivacy() }
            // Settings load uses the view model's dispatcher; the two fetches run concurrently,
            // unordered.
            viewModelScope.launch(dispatcher) { viewModel.getSettings() }
        }
    }
}
