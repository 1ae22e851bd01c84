/*
 * Callback that takes a selected training state and opens it through openTraining with the
 * for-equipment category, along with the navigator and the shared sport state.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

/**
 * Opens a training selected from the content for the user's equipment.
 */
internal class EquipmentStateHandler(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController,
) : Function1<TrainingState, Unit> {
    override fun invoke(video: TrainingState) {
        // Only the category differs from the other training click handlers in this package.
        openTraining(navigator, sportState, video, JalriliaContentCategory.FOR_EQUIPMENT)
    }
}
