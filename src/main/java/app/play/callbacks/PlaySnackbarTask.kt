/*
 * Runnable that shows a long snackbar with the offline message over the training fragment's view
 * when no network is available, and does nothing when online. The play manager's context must be a
 * TrainingActivity, since it is cast to reach the fragment. Before show(), the message text is
 * coloured barGrey, the background is tinted colorPrimary and the action text is coloured
 * colorAccent.
 */
package app.play.callbacks

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import app.core2.AppUtils
import java.lang.ref.WeakReference

class PlaySnackbarTask(val playManager: TrainingPlayManager) : Runnable {
    override fun run() {
        val context = playManager.context
        val isOffline = !AppUtils.isNetworkAvailable(WeakReference(context))

        if (isOffline) {
            val training = context as TrainingActivity
            // requireView throws IllegalStateException when the fragment's view has not been
            // created or has been destroyed.
            val mainView = training.getTrainingFragment().requireView()
            val offlineMessage = mainView.context.getString(R.string.device_offline)
            val snackbar = Snackbar.make(mainView, offlineMessage, Snackbar.LENGTH_LONG)

            val snackContainer = snackbar.view as ViewGroup

            val snackContainerTextColor = ResourcesCompat.getColor(snackContainer.resources, R.color.barGrey, null)

            var textColor = snackContainerTextColor
            // The snackbar view's first child is cast to SnackbarContentLayout, whose messageView
            // and actionView are the two text views being coloured.
            val snackContainerParent: SnackbarContentLayout = snackContainer.getChildAt(0) as SnackbarContentLayout
            snackContainerParent.messageView.setTextColor(textColor)

            snackContainer.backgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(snackContainer.resources, R.color.colorPrimary, null))

            textColor = ResourcesCompat.getColor(snackContainer.resources, R.color.colorAccent, null)
            val snackContainerAction: SnackbarContentLayout = snackContainer.getChildAt(0) as SnackbarContentLayout
            snackContainerAction.actionView.setTextColor(textColor)

            snackbar.show()
        }
    }
}
