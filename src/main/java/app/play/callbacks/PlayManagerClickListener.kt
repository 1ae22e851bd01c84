/*
 * Click listener that calls requestStart on the holder with the stored play manager and false; the
 * clicked view is not used.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager

class PlayManagerClickListener(val manager: PlayActivityHolder, val playManager: TrainingPlayManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        manager.requestStart(playManager, false)
    }
}
