/*
 * Click handler that opens a tapped training through openTraining under the last-trained category,
 * using the shared sport selection and navigator.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class SportStateHandler(
    private val sportSelection: MutableState<JalriliaSport>,
    private val viewModel: NavigationController,
) :
    (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        // Arguments are passed by position, so their order must match openTraining's parameter
        // order.
        openTraining(viewModel, sportSelection, video, JalriliaContentCategory.LAST_TRAINED)
    }

}
