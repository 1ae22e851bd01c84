/*
 * When invoked as a function, writes into the holder a copy of the state given at construction,
 * not the holder's current value, made hidden and unlocked, with no invited users and no date
 * error.
 */
package multiplayer.planning

import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

class PlanningStateReset(
    private val planningState: MultiplayerPlanningState,
    private val stateHolder: MutableState<MultiplayerPlanningState>
) : () -> Unit {
    override fun invoke() {
        stateHolder.value = planningState.copy(
            isVisible = false,
            isLocked = false,
            invitedUsers = emptyList(),
            showDateError = false
        )
    }
}
