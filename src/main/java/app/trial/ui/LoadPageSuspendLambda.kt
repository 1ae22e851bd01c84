/*
 * Stores page as daysRemaining first, then appends an event record with that id and text to the
 * stored settings.
 */
package app.trial.ui

import com.jalrilia.trial.TrialViewModel

suspend fun TrialViewModel.loadPage(page: Int, text: String?) {
    val viewModel = this
    viewModel.daysRemaining.value = page
    viewModel.settingsStore.updateData { it.addEventDisplay(page, text) }
}
