package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import concurrency.CoroutineLauncher
import concurrency.CoroutineScopeFactory
import concurrency.DispatcherHolder
import logging.AppLogger
import race.data.Player

/**
 * Toggles whether the tapped player is followed and keeps highlightedIds in step with isFollow.
 */
class RankPlayerToggle(private val fragment: RankFragment) : (Player) -> Unit {
    override fun invoke(player: Player) {
        player.isFollow = !player.isFollow
        fragment.highlightedIds.apply {
            if (player.isFollow) add(player.userId) else remove(player.userId)
        }
        // The local flag is flipped first, so the server sync on the io dispatcher sends the new
        // state.
        CoroutineLauncher.launch(CoroutineScopeFactory.create(DispatcherHolder.io)) {
            MapFollowManager.syncToServer(player)
        }
        AppLogger.debug("follow to player ${player.username}${player.isFollow}")
    }
}
