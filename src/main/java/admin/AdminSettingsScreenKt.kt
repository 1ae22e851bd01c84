/*
 * Renders the admin settings screen from the view model's admin, status and send-state flows.
 * Toggling the treadmill-speed checkbox only edits the view model's mutable admin state. The saved
 * indicator compares that state with a remembered snapshot to flag unsaved edits. Saving writes
 * the flag to shared preferences and the whole admin state to the settings store.
 */
package admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.jalrilia.R
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.compose.screens.settings.screens.admin.AdminSettingsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.menu.SettingsScreenLayout
import messages.textMessage
import navigation.NavigationController
import app.settings3.SectionTitle
import app.settings3.SendingStateEffect
import app.ui.LoaderState
import app.ui.SavedIndicator
import app.ui.checkboxItem

@Composable
fun AdminSettingsScreen(
    navigator: NavigationController,
    viewModel: AdminSettingsViewModel = hiltViewModel()
) {
    val adminState by viewModel.adminState.collectAsState()
    val statusState by viewModel.statusState.collectAsState()
    val state by viewModel.state.collectAsState()

    // Last shown state, compared against the current one to detect unsaved changes
    val initialState = remember { mutableStateOf(adminState) }

    // Receives the send state driven by the save handler below, together with the navigator.
    SendingStateEffect(viewModel, state, navigator)

    SettingsScreenLayout(
        onBack = { navigator.navigateBack() },
        titleRes = R.string.admin_title,
        overlay = {
            SavedIndicator(state, adminState != initialState.value, onSavedClicked = {
                viewModel.setState(LoaderState.LOADING)
                viewModel.viewModelScope.launch {
                    // This coroutine and the store update below run independently, so neither
                    // waits for the other.
                    val edit = viewModel.sharedPreferences.edit()
                    edit.putBoolean(
                        "controleSpeedTreadmill",
                        viewModel.mutableAdminState.value.controlSpeedTreadmill
                    )
                    // apply commits in memory at once and writes to disk in the background, so
                    // SUCCESS is set without waiting for the disk write.
                    edit.apply()

                    viewModel.setState(LoaderState.SUCCESS)
                }

                viewModel.viewModelScope.launch {
                    // Replaces only the admin part of the stored settings and keeps the other
                    // fields of the copied settings.
                    viewModel.applicationSettingsStore.updateData {
                        it.copy(adminSettings = viewModel.mutableAdminState.value)
                    }
                }
            })
        }
    ) {
        // While loading, shows the composable from contentLambda.
        statusState.loadingView(contentLambda)
        statusState.successView {
            SectionTitle(R.string.admin)
            checkboxItem(
                title = R.string.control_speed_treadmill,
                checked = adminState.controlSpeedTreadmill,
                onCheckedChange = { input ->
                    val newState = viewModel.mutableAdminState.value.copy(controlSpeedTreadmill = input)
                    viewModel.mutableAdminState.update { newState }
                })
            // Runs once when the success content enters composition, so the snapshot matches the
            // loaded state and no edit is flagged yet.
            LaunchedEffect(Unit) {
                initialState.value = adminState
            }
            Spacer(Modifier.height(100.dp))
        }
        statusState.errorView {
            // Read here because stringResource must be called during composition, not inside the
            // effect.
            val message = stringResource(R.string.something_went_wrong)
            // Shows the error message once and leaves the screen.
            LaunchedEffect(Unit) {
                viewModel.showMessage(textMessage(message))
                navigator.navigateBack()
            }
        }
    }
}
