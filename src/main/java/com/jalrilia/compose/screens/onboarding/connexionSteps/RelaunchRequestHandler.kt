/*
 * Logs a user relaunch request under a fixed tag, then calls the supplied relaunch callback.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import logging.AppLogger

class RelaunchRequestHandler(
    private val onRelaunch: () -> Unit
) : () -> Unit {
    override fun invoke() {
        AppLogger.tag("NoDeviceFoundBox")
        AppLogger.info("Relaunch asked by the user")
        onRelaunch()
    }
}
