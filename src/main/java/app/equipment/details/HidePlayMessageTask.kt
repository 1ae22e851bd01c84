/*
 * Runnable that hides the play manager's message, logging and swallowing any Exception that the
 * lookup or the hide call throws.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import logging.Logger

class HidePlayMessageTask(
    private val fragment: PlayFragment
) : Runnable {

    override fun run() {
        try {
            fragment.playManager.playMessage.hide()
        } catch (e: Exception) {
            Logger.Forest.error("PlayInterface::hidePlayMessage", e)
        }
    }
}
