/*
 * Records a chosen TrainingState into Compose state: stateValue and stateLevel both get its id,
 * the active flag is set, the busy flag is cleared, and the state object itself is stored.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState

class TrainingStateUpdater(
    val isActive: MutableState<Boolean>,
    val isBusy: MutableState<Boolean>,
    val trainingState: MutableState<TrainingState?>,
    val stateValue: MutableState<Int?>,
    val stateLevel: MutableState<Int?>
) : (TrainingState) -> Unit {

    // Invokes the implementation associated with this function object.
    override operator fun invoke(
        state: TrainingState
    ) {
        stateValue.value = state.id
        stateLevel.value = state.id
        isActive.value = true
        isBusy.value = false
        trainingState.value = state
    }
}
