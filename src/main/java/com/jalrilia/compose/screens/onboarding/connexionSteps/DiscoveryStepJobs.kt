package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.onboarding3.OnboardingEvent
import discovery.DiscoveryEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import screen.OnboardingSettings

/** The discovery step's help action: moves the flow on to the connection step's variant. */
internal class HelpEventJob(private val eventEmitter: MutableSharedFlow<OnboardingEvent>) {
    suspend fun run() = eventEmitter.emit(OnboardingEvent.OnVariant())
}

/** Leaves the discovery step when its conditions (permissions, Bluetooth) are not met: the equipment steps end. */
internal class SkipEventJob(private val eventEmitter: MutableSharedFlow<OnboardingEvent>) {
    suspend fun run() = eventEmitter.emit(OnboardingEvent.OnFinish)
}

/** The restart: stops a running discovery, then starts one after a short wait (delayedDeviceCheck). */
internal class RestartDiscoveryJob(
    private val coroutineScope: CoroutineScope,
    private val discoveryRunning: MutableState<Boolean>,
    private val entries: SnapshotStateList<DiscoveryEntry>,
    private val settings: State<OnboardingSettings>,
    private val activity: ComponentActivity,
    private val viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
) {
    suspend fun run() = delayedDeviceCheck(coroutineScope, discoveryRunning, entries, settings, activity, viewModel)
}
