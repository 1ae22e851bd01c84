/*
 * Workout click handler that opens the clicked workout through openTraining, always with
 * IMPROVE_MY_ENDURANCE as the category and the current sport state.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

internal class EnduranceWorkoutClickHandler(
    private val sportState: MutableState<JalriliaSport>,
    private val navController: NavigationController
) : Function1<TrainingState, Unit> {
    override fun invoke(workout: TrainingState) {
        val category = JalriliaContentCategory.IMPROVE_MY_ENDURANCE
        openTraining(navController, sportState, workout, category)
    }
}
