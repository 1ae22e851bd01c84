package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/**
 * Handler for IMPROVE_MY_STRENGTH workout clicks
 * That's IMPROVE_MY_STRENGTH category specific workout clicking
 */
internal fun createStrengthWorkoutClickHandler(
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>
): (TrainingState) -> Unit = { workout ->
    openTraining(navigator, sportState, workout, JalriliaContentCategory.IMPROVE_MY_STRENGTH)
}
