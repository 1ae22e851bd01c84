package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity

/**
 * Click listener that requests the training start by calling [PlayActivityHolder.requestStart]
 * with the activity's play manager and the flag set to true.
 */
class StartClickListener(
    val playViewModel: PlayActivityHolder,
    val activity: TrainingActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passes true, while ConnectSnackbarListener passes false once its confirm popup is
        // showing.
        playViewModel.requestStart(activity.getPlayManager(), true)
    }
}
