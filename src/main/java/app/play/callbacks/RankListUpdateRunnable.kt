/*
 * Rebinds the rank adapter from rankItems when the lobby uses elapsed time, otherwise from
 * ownItems, and then empties ownItems either way.
 */
package app.play.callbacks

import logging.AppLogger
import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class RankListUpdateRunnable(
    private val owner: RankFragment,
) : Runnable {

    override fun run() {
        val holder = owner.requireActivity() as TrainingActivity
        val delayed = holder.playManager.lobbyUsesElapsed
        val items = owner.ownItems
        if (delayed) {
            owner.rankAdapter.items = owner.rankItems.map { it.toParticipant() }
            owner.rankAdapter.notifyDataSetChanged()
        } else {
            // A copy, so clearing ownItems below leaves the shown list unchanged.
            owner.rankAdapter.items = items.map { it.toParticipant() }
            owner.rankAdapter.notifyDataSetChanged()
        }
        AppLogger.logger.info("list player " + owner.rankItems + "*")
        // Also runs when rankItems was shown, so ownItems queued in that mode are dropped without
        // being displayed.
        items.clear()
    }
}
