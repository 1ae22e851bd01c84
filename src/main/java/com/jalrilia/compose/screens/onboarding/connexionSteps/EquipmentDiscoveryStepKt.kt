/*
 * Builds the onboarding equipment-discovery step: it logs a screen view, forwards the view model's
 * actions to the onboarding event flow through DiscoveryEventCollector, and gives DiscoveryScreen
 * one callback per user action. A remembered running flag and device list are shared by the start,
 * stop, restart and back paths. The start and stop paths change the flag synchronously, before the
 * matching coroutine is launched. Picking a device, asking for help and skipping each run a small
 * job in the caller's coroutine scope.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import app.analytics.LocalApplicationMonitoring as LocalAnalytics
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalrilia.equipment.FoundDevice
import com.jalrilia.training.analytics.ScreenTag
import app.core.DeviceType2
import discovery.DiscoveryEntry as CompatibleDevice
import app.equipment3.startDiscovery
import app.equipment3.stopDiscovery
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.lifecycle.BackHandler
import screen.OnboardingSettingsStore.dataStore as LocalOnboardingSettings

@Composable
fun DiscoveryStepContent(
    templateHtml: Int = 2132018678,
    backVisible: Boolean = true,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The cast throws ClassCastException when the composition's context is not a
    // ComponentActivity.
    val activity = context as ComponentActivity
    val analytics = LocalAnalytics.current
    // rememberUpdatedState lets callbacks created earlier read the latest onboarding settings when
    // they run, not the values from the first composition.
    val equipmentState = rememberUpdatedState(LocalOnboardingSettings.current)
    val compatibleDevices = remember {
        mutableStateListOf<CompatibleDevice>()
    }
    // true while a discovery is running
    val compatDevicesState = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so it runs once when the step enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        analytics.logScreenView(
            context,
            ScreenTag.EQUIPMENT_DISCOVERY
        )
    }
    // Collection is cancelled together with this effect when the step leaves composition.
    LaunchedEffect(Unit) {
        viewModel.actionFlow.collect(DiscoveryEventCollector(eventEmitter))
    }
    val consumeRequest: () -> Unit = {
        stopDiscovery(coroutineScope, compatDevicesState, compatibleDevices)
    }
    // Back presses go to consumeRequest, which stops a running discovery and otherwise does
    // nothing.
    BackHandler(onBack = consumeRequest)
    val isTv = viewModel.buildConfig.flavorType == DeviceType2.JALRILIA_TV
    DiscoveryScreen(
        templateHtml,
        2132018849,
        backVisible,
        isTv,
        { device: FoundDevice ->
            coroutineScope.launch {
                DeviceFoundHandler(viewModel, context, device, equipmentState).run()
            }
        },
        {
            coroutineScope.launch {
                HelpEventJob(eventEmitter).run()
            }
        },
        {
            // The flag is set before the launch, so a second tap that comes before startDiscovery
            // runs finds it true and starts nothing.
            if (!compatDevicesState.value) {
                compatDevicesState.value = true
                coroutineScope.launch {
                    startDiscovery(compatibleDevices, equipmentState, activity, viewModel)
                }
            }
        },
        {
            stopDiscovery(coroutineScope, compatDevicesState, compatibleDevices)
        },
        {
            // Restart gets the same flag, device list and settings state as the start and stop
            // paths.
            coroutineScope.launch {
                RestartDiscoveryJob(
                    coroutineScope,
                    compatDevicesState,
                    compatibleDevices,
                    equipmentState,
                    activity,
                    viewModel
                ).run()
            }
        },
        {
            coroutineScope.launch {
                SkipEventJob(eventEmitter).run()
            }
        },
        coroutineScope,
        viewModel
    )
}

/**
 * Clears the running flag, then launches the list-based stopDiscovery overload; since the flag is
 * cleared first, repeated calls launch only one stop.
 */
fun stopDiscovery(
    coroutineScope: CoroutineScope,
    discoveryRunning: MutableState<Boolean>,
    compatibleDevices: SnapshotStateList<CompatibleDevice>
) {
    // Does nothing when no discovery is running, for example on a back press before start.
    if (discoveryRunning.value) {
        discoveryRunning.value = false
        coroutineScope.launch {
            stopDiscovery(compatibleDevices)
        }
    }
}
