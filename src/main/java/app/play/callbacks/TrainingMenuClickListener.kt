/*
 * Click listener that opens the training fragment's menu through showMenu(true); the clicked view
 * is not used.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

class TrainingMenuClickListener(val activity: TrainingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getTrainingFragment().showMenu(true)
    }
}
