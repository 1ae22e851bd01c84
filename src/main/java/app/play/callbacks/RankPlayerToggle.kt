/*
 * Click handler for a rank entry: it flips the player's follow flag, adds or removes the player's
 * ID in the fragment's highlighted IDs to match, syncs on IO and logs.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import race.data.Player

class RankPlayerToggle(private val fragment: RankFragment) : (Player) -> Unit {
    override fun invoke(player: Player) {
        player.isFollow = !player.isFollow
        fragment.highlightedIds.apply {
            if (player.isFollow) add(player.userId) else remove(player.userId)
        }
        // A new scope is made on each click, so the sync is not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            ApiSyncCoroutine(player).sync()
        }
        AppLogger.debug("follow to player ${player.username}${player.isFollow}")
    }
}
