/*
 * Sends the current planning state back to the previous screen through the result navigator, with
 * false as the second argument. planningState is read when invoked, so the latest value is
 * returned.
 */
package multiplayer.planning

import androidx.compose.runtime.MutableState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import navigation.result.ResultNavigator

class RefreshPlanningAction(
    private val updater: ResultNavigator<MultiplayerPlanningState?>,
    private val planningState: MutableState<MultiplayerPlanningState>
) : () -> Unit {
    override fun invoke() {
        planningState.value.run {
            updater.navigateBack(this, false)
        }
    }
}
