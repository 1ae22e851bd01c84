package app.trial.ui

import com.jalrilia.trial.TrialViewModel

suspend fun loadPage(viewModel: TrialViewModel, page: Int, text: String) {
    // daysRemaining is set before the settings write starts. A failing write does not undo it.
    viewModel.daysRemaining.value = page
    viewModel.settingsStore.a { it.addEventDisplay(page, text) }
}
