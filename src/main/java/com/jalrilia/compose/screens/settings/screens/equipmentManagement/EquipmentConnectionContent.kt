/*
 * Draws the equipment connection screen into a BoxScope supplied by the caller. It places a close
 * icon at the top-left and, below it, a discovery screen wired to the sensor view model. The
 * constructor captures the result navigator, view model, coroutine scope and context once. Each
 * invocation rebuilds the UI from them and wraps every callback in a small action object.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import app.ui.FocusableButton
import app.ui.theme.ColorPalette
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.core.DeviceType2
import com.jalrilia.compose.screens.onboarding.connexionSteps.DiscoveryScreen
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Pantalla de conexión y descubrimiento de equipos
 */
class EquipmentConnectionContent(
    private val showDialog: ResultBackNavigator<Boolean>,
    private val viewModel: AdditionalSensorHelperViewModel,
    private val navigationHost: CoroutineScope,
    private val context: Context
) {

    /**
     * Callers invoke the instance like a composable function, passing the BoxScope they are
     * drawing in. with(boxScope) is what makes align usable on the modifiers below, so this must
     * be called from inside a Box.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) = with(boxScope) {
        // Its 50 dp top inset places the icon higher than the discovery content, which starts 100
        // dp down in the same scope.
        FocusableButton(
            iconRes = R.drawable.ic_cancel_v2,
            backgroundColor = Color.Transparent,
            onClick = CloseResultAction(showDialog),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = 50.dp, start = 16.dp)
        )

        // fillMaxWidth(1f) spans the full width of the scope, so TopCenter only anchors this box
        // to the top and gives the discovery screen the whole width.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 100.dp)
                .fillMaxWidth(1f),
        ) {
            // Read from the view model's app config on each recomposition. Only JALRILIA_TV counts
            // as a TV device.
            val isTvDevice = viewModel.appConfig.flavorType == DeviceType2.JALRILIA_TV

            // Going back does nothing on this screen. The close button and an unmet condition both
            // report through showDialog, and navigationHost is shared as the screen's coroutine
            // scope.
            DiscoveryScreen(
                titleRes = R.string.discovery_step_intent_title,
                labelRes = R.string.discovery_step_intent_subtitle,
                showTitle = false,
                tvSetupStarted = isTvDevice,
                onPrimaryActionClicked = DeviceSelectedListener(navigationHost, viewModel, context),
                onSecondaryActionClicked = NoOpAction,
                onStartDiscovery = RefreshAction(viewModel),
                onStopDiscovery = ConfirmAction(viewModel),
                onNeedRestart = ReloadAction(viewModel),
                onConditionNotMet = DismissAction(showDialog),
                coroutineScope = navigationHost,
                viewModel = viewModel,
            )
        }
    }
}
