/*
 * Click action that starts a challenge training for a multiplayer event. It configures the shared
 * AgoraEngineWrapper object with the event's video, the CHALLENGE play event, the event's
 * resumable activity and ghosts disabled. It also stores the event in DiscoveryHolder. The wrapper
 * and holder are object-level state reachable from other code, and both are set before the launch
 * call.
 */
package app.multiplayer.ui

import android.content.Context
import androidx.compose.runtime.State
import app.core.ApplicationMonitoring
import app.discovery.DiscoveryHolder
import app.equipment3.EquipmentConnectionState
import app.state.ApplicationState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.TrainingLauncher
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import navigation.NavigationController

internal class LaunchChallengeAction(
    private val event: MultiplayerEvent,
    private val config: EquipmentConnectionState,
    private val context: Context,
    private val params: ApplicationMonitoring,
    private val connectionHandler: NavigationController,
    private val viewModel: State<ApplicationState>
) : () -> Unit {

    override fun invoke() {
        val wrapper = AgoraEngineWrapper
        wrapper.prepare(
            event.video.id,
            AgoraEngineWrapper.PlayEvent.CHALLENGE,
            null,
            false
        )
        wrapper.resumableActivity = event.resumableActivity
        wrapper.ghostsDisabled = true
        DiscoveryHolder.event = event
        // Reads the application state value at click time rather than when the action was created.
        // A null profile name becomes an empty string.
        TrainingLauncher.startTraining(
            context,
            params,
            connectionHandler,
            viewModel.value,
            config.profileName.orEmpty(),
            false
        )
    }

}
