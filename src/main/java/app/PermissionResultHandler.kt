/*
 * Maps a permission answer to a view model call launched in its own scope. GRANTED and NOT_GRANTED
 * both count as answered, and LATER counts as postponed. Any other result does nothing.
 */
package app

import androidx.lifecycle.viewModelScope
import com.jalrilia.MainViewModel
import kotlinx.coroutines.launch
import app.dialog2.PermissionState

@Suppress("FunctionName")
fun PermissionResultHandler(viewModel: MainViewModel): (PermissionState) -> Unit =
    { result: PermissionState ->
        if (result in arrayOf(PermissionState.GRANTED, PermissionState.NOT_GRANTED)) {
            viewModel.viewModelScope.launch { viewModel.onPermissionAnswered() }
        }
        if (result == PermissionState.LATER) {
            viewModel.viewModelScope.launch { viewModel.onPermissionPostponed() }
        }
    }
