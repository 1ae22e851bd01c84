/*
 * Click handler that opens a tapped workout through openTraining under the burn-calories category.
 * It fits any (TrainingState) -> Unit parameter because it implements that function type.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class BurnCaloriesHandler(
    private val sportSelection: MutableState<JalriliaSport>,
    private val viewModel: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(workout: TrainingState) {
        // The shared sport selection state and the navigator are passed along unchanged, so
        // openTraining works on the caller's own state.
        openTraining(
            navigator = viewModel,
            sportState = sportSelection,
            video = workout,
            category = JalriliaContentCategory.BURN_CALORIES
        )
    }
}
