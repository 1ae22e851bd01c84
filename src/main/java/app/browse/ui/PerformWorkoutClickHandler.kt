package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/**
 * Handler for PERFORM workout clicks
 * That's PERFORM category specific workout clicking
 */
internal fun createPerformWorkoutClickHandler(
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>
): (TrainingState) -> Unit = { workout ->
    openTraining(navigator, sportState, workout, JalriliaContentCategory.PERFORM)
}
