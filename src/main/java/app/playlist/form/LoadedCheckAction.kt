/*
 * When trainingStates is non-null, sets flag to the result of hasMore and calls onLoaded only when
 * it is true, after the flag is set.
 */
package app.playlist.form

import androidx.compose.runtime.MutableState
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.hasMore
import com.jalrilia.common.ui.TrainingState

 class LoadedCheckAction(
    val trainingStates: UiState<ResourcePaginated<TrainingState>>?,
    val flag: MutableState<Boolean>,
    val onLoaded: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null trainingStates leaves flag unchanged and does not call onLoaded.
        trainingStates?.let { states ->
            if (states.hasMore()) {
                flag.value = true
                onLoaded()
            } else {
                flag.value = false
            }
        }
    }
}
