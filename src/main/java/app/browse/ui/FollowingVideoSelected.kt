/*
 * Handler for a tapped video in the following list. It passes the sport's MutableState holder, not
 * its value, to openTraining with the FOLLOWING category.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class FollowingVideoSelected(
    private val selectedSport: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) :
    (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        openTraining(navigator, selectedSport, video, JalriliaContentCategory.FOLLOWING)
    }
}
