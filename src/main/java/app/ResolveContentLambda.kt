/*
 * A curried provider that resolves again on each call, from the device info and from the user
 * context held by uiState.
 */
package app

import app.state.ApplicationState
import com.jalrilia.MainViewModel
import ads.AdCheck

internal val ResolveContentLambda: (MainViewModel, ApplicationState) -> () -> String =
    { viewModel, uiState ->
        { AdCheck.resolver.resolve(viewModel.deviceInfo, uiState.userContext) }
    }
