/*
 * Shows one switch, inside an AnimatedVisibilityScope, that turns inviting the whole free
 * community on or off, with the selected count in its label. Each toggle writes a new planning
 * state into the shared holder. That state is copied from the planningState captured at
 * construction, not from the holder's current value.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.ui.showSwitchOption
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

internal class AnimatedTitleContent(
    private val selectedCountState: State<Int>,
    private val stateHolder: MutableState<MultiplayerPlanningState>,
    private val planningState: MultiplayerPlanningState,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        with(scope) {
            // Turning the switch either way also empties invitedUserIds, so a community-wide
            // invite and a list of picked users are never stored together.
            showSwitchOption(
                description = stringResource(id = R.string.participants_modal_to_all_free_on_jalrilia) +
                        " (${selectedCountState.value})",
                checked = stateHolder.value.inviteAllMyFreeCommunity,
                colors = SwitchDefaults.colors(),
                onStateUpdated = {
                    stateHolder.value = planningState.copy(
                        inviteAllMyFreeCommunity = it,
                        invitedUserIds = emptyList()
                    )
                }
            )
        }
    }
}
