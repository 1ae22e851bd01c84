package app

import androidx.compose.material3.SnackbarHostState
import app.state.ApplicationState
import com.jalrilia.MainViewModel

/**
 * Effect expecting the [ApplicationState.snackBarData] to be
 * consumed and displayed before resetting
 */
internal suspend fun ResetAfterLoadEffect(
    uiState: ApplicationState,
    useCase: SnackbarHostState,
    model: MainViewModel,
) {
    // showSnackbar suspends until dismissed, so the state is reset only after display.
    uiState.snackBarData?.let { message ->
        useCase.showSnackbar(message.text.orEmpty())
        model.applicationStateHandler.setPendingRequest(null)
    }
}
