package app.playlist.form

import Y.m0_2
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState

 class LoadedCheckAction(
    val trainingStates: UiState<ResourcePaginated<TrainingState>>?,
    val flag: m0_2<Boolean>,
    val onLoaded: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null state leaves flag untouched and never calls onLoaded.
        trainingStates?.let { states ->
            if (states.hasMore()) {
                // flag is set before onLoaded runs, so the callback already sees true.
                flag.setValue(true)
                onLoaded()
            } else {
                flag.setValue(false)
            }
        }
    }
}
