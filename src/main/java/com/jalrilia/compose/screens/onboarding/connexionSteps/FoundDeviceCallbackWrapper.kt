package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.equipment.FoundDevice

/**
 * Forwards each found device to the wrapped callback.
 */
class FoundDeviceCallbackWrapper(
    private val callback: (FoundDevice) -> Unit
) : (FoundDevice) -> Unit {
    /**
     * Passes the same device straight through on the caller's thread.
     */
    override fun invoke(device: FoundDevice) {
        callback(device)
    }
}
