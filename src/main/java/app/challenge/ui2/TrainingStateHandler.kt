/*
 * Handles a tapped training video based on the current event's status. Only an active event that
 * the user has joined leads to the training screen. The completed, upcoming and not-joined cases
 * each show a formatted message from the view model instead.
 */
package app.challenge.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.browse.ui.navigateToTraining
import app.devicedata.ErrorMessages
import com.jalrilia.ContentType
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

internal class TrainingStateHandler(
    private val viewModel: ChallengeViewModel,
    private val context: Context,
    private val navigator: NavigationController,
    private val sportState: MutableState<JalriliaSport>,
    private val eventState: State<EventUIState?>
) : (TrainingState) -> Unit {

    override fun invoke(video: TrainingState) {
        // With no event loaded, the tap does nothing and shows no message.
        if (eventState.value == null) return
        // Any status other than the three listed falls to the empty branch and is ignored.
        when (eventState.value?.state) {
            EventStatus.COMPLETED -> viewModel.showMessage(ErrorMessages.format(context.getString(R.string.event_status_completed)))
            EventStatus.UPCOMING -> viewModel.showMessage(ErrorMessages.format(context.getString(R.string.event_status_upcoming)))
            EventStatus.ACTIVE -> {
                if (eventState.value?.isParticipated == true) {
                    val sport = sportState.value
                    // A missing isFree value counts as not free.
                    val bool = eventState.value?.isFree ?: false
                    val contentType: ContentType = video.contentType
                    // The video's own id and content type are passed on, and the early return
                    // skips the not-joined message.
                    navigateToTraining(navigator, video, video.id, contentType, isFree = bool)
                    return
                }
                viewModel.showMessage(ErrorMessages.format(context.getString(R.string.event_status_not_participated)))
            }
            else -> {}
        }
    }
}
