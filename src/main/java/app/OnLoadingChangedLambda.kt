/*
 * A curried connectivity handler. Given a view model, it returns a callback that stores the new
 * connection flag.
 */
package app

import androidx.lifecycle.viewModelScope
import com.jalrilia.MainViewModel
import com.jalrilia.MigrationStateLoader
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal val OnLoadingChangedLambda : (MainViewModel) -> (Boolean) -> Unit = { viewModel ->
    { isConnected: Boolean ->
        val networkChanged = viewModel.applicationStateFlow.value.isNetworkConnected != isConnected
        // Repeated reports of an unchanged flag do nothing.
        if (networkChanged) {
            viewModel.applicationStateHandler.state.update {
                it.copy(isNetworkConnected = isConnected)
            }
            // 1F means loading finished; any other value, e.g. 0.5F, restarts MigrationStateLoader
            // on reconnect.
            if (viewModel.applicationStateFlow.value.loadingProgress != 1F && isConnected) {
                viewModel.viewModelScope.launch {
                    MigrationStateLoader(viewModel)()
                }
            }
        }
    }
}
