/*
 * Returns a provider that re-evaluates allCheckpointsDone() on every call.
 */
package app

import app.state.ApplicationState

internal val UiStateProviderLambda: (ApplicationState) -> () -> Boolean = { uiState ->
    { uiState.allCheckpointsDone() }
}
