package com.jalrilia.contentdetails

import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.update

/** Marks the details screen's equipment prompt as shown, so it is not shown again while the app runs. */
class PromptTracker(private val applicationStateHandler: ApplicationStateHandler) {
    fun markShown() = applicationStateHandler.state.update { it.copy(shouldDisplayLocationWarning = false) }
}
