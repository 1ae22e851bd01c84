package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/**
 * Handler for RECOMMENDED workout clicks
 * That's RECOMMENDED category specific workout clicking
 */
internal fun createRecommendedClickHandler(
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>
): (TrainingState) -> Unit = { video ->
    openTraining(navigator, sportState, video, JalriliaContentCategory.RECOMMENDED)
}
