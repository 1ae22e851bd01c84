/*
 * Refreshes the rank title, selection and scroll position, then rebinds the mate list.
 * AgoraEngineWrapper.ghostsDisabled picks the source: the fragment's own rank fields when set,
 * otherwise the shared Contributors.activities list. Coaching mode only rewrites the title with a
 * count.
 */
package app.play.callbacks

import app.core.TrainingMode
import app.core2.Activity2
import app.play.listeners.Contributors
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import ui.mate.MateAdapter

class RankCounterRunnable(
    private val owner: RankFragment,
    private val playerListIndex: Int,
) : Runnable {

    override fun run() {
        val text = StringBuilder()
        if (AgoraEngineWrapper.ghostsDisabled) {
            if (owner.trainingMode == TrainingMode.COACHING) {
                val message = owner.resources.getQuantityString(R.plurals.coach_langs, owner.columnCount) + " (" + owner.rankItems.size + ")"
                owner.binding.title.text = text.append(message).toString()
            } else {
                // Starting from 0, five runs increment pendingCount to 5 and the sixth scrolls and
                // resets it, so the list jumps to the user on every sixth run.
                if (owner.pendingCount > 4) {
                    // userRank is 1-based and list positions are 0-based, so rank 3 scrolls to
                    // position 2.
                    val targetIndex = owner.userRank - 1
                    owner.binding.list.scrollToPosition(targetIndex)
                    owner.playData.selectedId = owner.userRank
                    owner.pendingCount = 0
                } else {
                    owner.pendingCount++
                }
                owner.updatePlayers(owner.userIndex)
                val message = owner.resources.getString(R.string.train_ranking_title) + " (" + owner.userRank + "/" + owner.rankItems.size + ")"
                owner.binding.title.text = text.append(message).toString()
            }
        } else {
            if (owner.trainingMode != TrainingMode.COACHING) {
                // Stays -1 when no LOCAL activity exists, so selectedId becomes 0 and the title
                // shows 0 of the count.
                var localIndex = -1
                val activities = Contributors.activities
                for ((index, activity) in activities.withIndex()) {
                    if (activity.type === Activity2.ActivityType2.LOCAL) {
                        localIndex = index
                        break
                    }
                }

                owner.updatePlayers(localIndex)
                owner.playData.selectedId = localIndex + 1
                if (owner.pendingCount > 4) {
                    owner.binding.list.scrollToPosition(localIndex)
                    owner.pendingCount = 0
                } else {
                    owner.pendingCount++
                }
                val message = owner.resources.getString(R.string.train_ranking_title) + " (" + (localIndex + 1) + "/" + Contributors.activities.size + ")"
                owner.binding.title.text = text.append(message)
            } else {
                // Here the plural form is always chosen for quantity 2, whatever the activity
                // count.
                val message = owner.resources.getQuantityString(R.plurals.coach_langs, 2) + " (" + Contributors.activities.size + ")"
                owner.binding.title.text = text.append(message).toString()
            }
        }
        val adapter = owner.binding.list.adapter
        // Only a MateAdapter is rebound: it gets the whole Contributors.mates list and
        // playerListIndex as the active id, then a full refresh.
        if (adapter is MateAdapter) {
            adapter.activeMateId = playerListIndex
            adapter.items = Contributors.mates
            adapter.notifyDataSetChanged()
        }
    }
}
