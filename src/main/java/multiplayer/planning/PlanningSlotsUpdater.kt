/*
 * Copies the user's community and free-community counts into two view-model values, each only when
 * the user holds a matching role, writing a null count as 0.
 */
package multiplayer.planning

import app.state.UserRole
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel
import com.jalrilia.training.user.UserObject

class PlanningSlotsUpdater(
    private val user: UserObject,
    private val viewModel: MultiplayerInvitationsViewModel,
) {
    suspend fun run() {
        // ROLE_EVENT passes both checks; with no matching role a value stays unchanged.
        if (user.roles.contains(UserRole.ROLE_SCHEDULE) || user.roles.contains(UserRole.ROLE_EVENT)) {
            viewModel.errorMessage.value = user.communityCount ?: 0
        }

        if (user.roles.contains(UserRole.ROLE_SCHEDULE_FREE) || user.roles.contains(UserRole.ROLE_EVENT)) {
            viewModel.actionResult.value = user.communityFreeCount ?: 0
        }
    }
}
