/*
 * Exposes a no-argument function that hands its held context and monitoring target to
 * FaqLauncher.openFaq each time it is invoked.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import app.core.ApplicationMonitoring
import app.equipment3.FaqLauncher

class DeviceActionLauncher(
    private val context: Context,
    private val target: ApplicationMonitoring
) : () -> Unit {
    override fun invoke() {
        FaqLauncher.openFaq(context,target)
    }
}
