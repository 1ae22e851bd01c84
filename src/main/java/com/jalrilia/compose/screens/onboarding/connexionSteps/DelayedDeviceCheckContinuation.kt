/*
 * Restarts device discovery: it calls stopDiscovery with the same scope, flag and list, suspends
 * for 500 ms, then launches startDiscovery in scope if isChecking is still false.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.equipment3.startDiscovery
import discovery.DiscoveryEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import screen.OnboardingSettings

/**
 * Waits briefly, then starts the discovery once unless a check is already running.
 */
suspend fun delayedDeviceCheck(
    scope: CoroutineScope,
    isChecking: MutableState<Boolean>,
    connectionHelper: SnapshotStateList<DiscoveryEntry>,
    deviceState: State<OnboardingSettings>,
    activity: ComponentActivity,
    viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
) {
    stopDiscovery(scope, isChecking, connectionHelper)
    delay(500)
    if (!isChecking.value) {
        // The flag is set before the launch, so a call that reaches this check while discovery is
        // starting sees true and skips; nothing here clears it again.
        isChecking.value = true
        // launch returns at once, so this function finishes without waiting for discovery to end.
        scope.launch {
            startDiscovery(
                connectionHelper,
                deviceState,
                activity,
                viewModel
            )
        }
    }
}
