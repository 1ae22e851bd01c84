/*
 * Produces the main scaffold's body as a composable lambda. Each composition of that body starts
 * two keyed effects: one displays pending snackbar data and then clears the pending request, the
 * other follows the deeplink once loading is true. The layout then splits on the configured
 * flavor: TV builds get only the navigation host, and other devices get the rounded sheet and home
 * overlays, all sharing one navController.
 */
package app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavHostController
import app.analytics.LogDispatcher
import app.core.DeviceType2
import app.state.ApplicationState
import com.jalrilia.MainViewModel
import scaffold.ScaffoldState

/**
 * The scaffold's PaddingValues argument is discarded, and padding comes from the padding state
 * instead. A LaunchedEffect cancels and restarts its block when a key changes, so a new
 * snackBarData, loading value or deeplink reruns the matching effect.
 */
@Composable
internal fun MainScreenContent2(
    uiState: ApplicationState,
    viewModel: MainViewModel,
    navController: NavHostController,
    scaffoldState: ScaffoldState,
    analytics : LogDispatcher,
    showMessage : SnackbarHostState,
    loading : State<Boolean>,
    context : Context,
    uriHandler : UriHandler,
    padding: State<ApplicationPaddingState>
): @Composable (PaddingValues) -> Unit = { _: PaddingValues ->
    // Effects
    LaunchedEffect(
        key1 = uiState.snackBarData,
        block = {
            ResetAfterLoadEffect(
                uiState = uiState,
                useCase = showMessage,
                model = viewModel
            )
        }
    )
    LaunchedEffect(
        key1 = loading.value,
        key2 = uiState.deeplink,
        block = {
            NavigateToUriEffect(
                uiState = uiState,
                loadingState = loading,
                context = context,
                analytics = analytics,
                uriHandler = uriHandler,
                navigator = navController,
            )
        }
    )

    // if it is TV app, we only need navigation

    if(viewModel.appConfig.flavorType == DeviceType2.JALRILIA_TV){
        // TV devices get only the navigation host, with no sheet or overlays.
        // The padding, in pixels, is kept for the training screens (ViewportSizeCoroutine).
        LaunchedEffect(padding.value, block = ViewportSizeCoroutine(ViewportSize(padding.value.horizontal, padding.value.vertical), LocalDensity.current))
        NavigationHost(
            navigator = navController,
            padding = padding.value
        )
    }else{ // otherwise displays every else
        // No NavigationHost is composed directly in this branch. RoundedSheet gets the device
        // config and scaffold state, which the TV branch never uses.
        RoundedSheet(
            uiState = uiState,
            deviceInfo = viewModel.appConfig,
            navigation = navController,
            scaffoldState = scaffoldState
        )
        // overlays
        HomeOverlays(
            viewModel = viewModel,
            uiState = uiState,
            analytics = analytics,
            navigation = navController
        )
    }
}
