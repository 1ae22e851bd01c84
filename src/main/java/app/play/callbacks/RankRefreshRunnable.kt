/*
 * Posts nothing else: each run just toggles the rank fragment's panel.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.RankFragment

class RankRefreshRunnable(
    private val owner: RankFragment,
) : Runnable {
    override fun run() {
        owner.toggle()
    }
}
