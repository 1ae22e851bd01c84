package com.jalrilia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.AdvertisementAnalyticsEvent
import app.ErrorType
import app.OpenLinkAction
import app.PlayStoreRedirect
import app.state.ApplicationState
import kotlinx.coroutines.launch
import settings.VersionCheckResult
import ui.UriWriter

/**
 * The start-up error screen, in place of the main screen once a start-up checkpoint has failed with
 * a cause ([ApplicationState.initializationCause]): it fills the window and shows [ShowErrorState].
 */
@Composable
fun JalriliaError(error: ErrorType, viewModel: MainViewModel, uiState: ApplicationState) {
    Surface(modifier = Modifier.fillMaxSize()) {
        MainContentLambda(error, viewModel, uiState)()
    }
}

/**
 * The failed start-up's title and message (its detail: what caused the failed checkpoints), then
 * the first error's action ([ShowFirstError]).
 */
@Composable
fun ShowErrorState(error: ErrorType, viewModel: MainViewModel, uiState: ApplicationState) {
    val detail = uiState.errorResults().values.mapNotNull { it.cause?.message }.joinToString()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(error.titleRes), style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        // The message carries the detail; with none (a version check's answer), the title says it.
        if (detail.isNotEmpty()) Text(String.format(stringResource(error.messageRes), detail), textAlign = TextAlign.Center)
        ErrorContentLambda(error, viewModel)()
    }
}

/**
 * The action of the first failed checkpoint's error, as the splash screen's error dialog offers it:
 * the version check's "update needed" (or recommended) opens the store page, a recommended one
 * can also be put off; any other error retries the start from the version check.
 */
@Composable
fun ShowFirstError(error: ErrorType, viewModel: MainViewModel) {
    if (error == ErrorType.APPLICATION_API_INCOMPATIBLE_VERSION || error == ErrorType.APPLICATION_RECOMMENDED_VERSION_AVAILABLE) {
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val openStore = OpenLinkAction(UriWriter { uriHandler.openUri(it) }, viewModel, viewModel.applicationMonitoring, context)
        Button(onClick = PlayStoreRedirect(context, viewModel, openStore)) {
            Text(stringResource(R.string.dialog_generic_update_button))
        }
        // A recommended update is a choice (the splash screen's dialog offers it beside the update):
        // later goes on with the start as an up-to-date version does, the user retrieved next.
        if (error == ErrorType.APPLICATION_RECOMMENDED_VERSION_AVAILABLE) Button(onClick = {
            viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.CHECK_APPLICATION_VERSION, UiState.Success(VersionCheckResult.recommended_version_available))
            viewModel.viewModelScope.launch { retrieveUserFlow(viewModel) }
        }) {
            Text(stringResource(R.string.dialog_generic_later_button))
        }
    } else {
        Button(onClick = CheckVersionLambda(viewModel)) {
            Text(stringResource(R.string.dialog_generic_retry_button))
        }
    }
}
