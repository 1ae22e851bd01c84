/*
 * Composable function object that shows the participant list for the event's video, passing the
 * stored users and the video author's id as autor.
 */
package app.multiplayer.ui

import androidx.compose.runtime.Composable
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.training.user.UserObject

class UserListSectionLambda(
    private val users: List<UserObject>,
    private val event: MultiplayerEvent,
) : @Composable (MultiplayerEvent) -> Unit {
    @Composable
    override fun invoke(it: MultiplayerEvent) {
        val videoDetails = event.video
        ParticipantList(
            users = users,
            autor = videoDetails.author.id,
        )
    }
}
