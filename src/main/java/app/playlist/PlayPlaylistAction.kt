/*
 * Starts playback of the view model's playlist items. invoke logs an analytics event chosen by the
 * shuffle flag, copies the items, optionally shuffles the copy, refills the shared
 * AgoraEngineWrapper.videoQueue, starts the first video and only then calls TrainingLauncher.
 */
package app.playlist

import analytics.AnalyticsParam
import analytics.AppEvent
import android.content.Context
import androidx.compose.runtime.State
import app.core.ApplicationMonitoring
import app.state.ApplicationState
import com.jalrilia.content.VideoCoaching
import com.jalrilia.content.VideoObject
import com.jalrilia.contentdetails.TrainingLauncher
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper.PlayEvent
import equipment.EquipmentManager
import navigation.NavigationController
import app.play.callbacks.VideoLabelFormatter
import logging.AppLogger

class PlayPlaylistAction(
    private val applicationMonitoring: ApplicationMonitoring,
    private val context: Context,
    private val viewModel: PlaylistViewModel,
    private val navigationController: NavigationController,
    private val playlistState: State<ApplicationState>
) {
    operator fun invoke(playlist: PlaylistState, shuffle: Boolean) {
        val playlistId = playlist.id
        // Both branches log the same item_id parameter and differ only in the event; apply sets
        // params on that AppEvent value itself before it is logged.
        if (shuffle) {
            applicationMonitoring.logEvent(
                context,
                AppEvent.START_PLAYLIST_SHUFFLE.apply {
                    params = setOf(
                        AnalyticsParam(
                            "item_id",
                            playlistId
                        )
                    )
                }
            )
        } else {
            applicationMonitoring.logEvent(
                context,
                AppEvent.START_PLAYLIST.apply { params = setOf(AnalyticsParam("item_id", playlistId)) }
            )
        }

        // A separate list, so shuffling reorders only this copy and leaves viewModel.playlistItems
        // in its order.
        val playlistItems: MutableList<VideoObject> = ArrayList()
        playlistItems.addAll(viewModel.playlistItems)
        // With no items nothing is queued or started, though the analytics event above has already
        // been logged.
        if (playlistItems.isEmpty()) {
            return
        }

        if (shuffle) {
            playlistItems.shuffle()
        }

        val playQueue = AgoraEngineWrapper.videoQueue
        // Cleared before refilling, so items queued by earlier playback are not mixed with this
        // playlist.
        playQueue.clear()

        AppLogger.logger.tag("FlowVideo")
        AppLogger.logger.debug(
            "New playlist of ${playlistItems.size} videos:\n" + playlistItems.joinToString(
                "\n",
                transform = VideoLabelFormatter
            )
        )
        playQueue.addAll(playlistItems)

        AgoraEngineWrapper.playbackPaused = false

        // An empty playlist has already returned above, so there is at least one item here. The
        // first item is taken after any shuffle.
        val firstPlaylistItem: VideoObject = playlistItems[0]
        // The event is COACHING when the first item is a VideoCoaching and DISCOVERY otherwise;
        // for example, a shuffled list that starts with a coaching video uses COACHING.
        AgoraEngineWrapper.startVideo(
            firstPlaylistItem.id,
            if (firstPlaylistItem is VideoCoaching) PlayEvent.COACHING else PlayEvent.DISCOVERY,
            null,
            false
        )

        // The unlock flag comes from the playlist argument, and the profile name comes from the
        // EquipmentManager singleton.
        TrainingLauncher.startTraining(
            context,
            applicationMonitoring,
            navigationController,
            playlistState.value,
            EquipmentManager.instance.profileName,
            playlist.isUnlocked
        )
    }

}
