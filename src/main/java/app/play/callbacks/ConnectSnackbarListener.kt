/*
 * Handles a click in one of two fixed ways, chosen by the show flag at construction. With show
 * set, the click drives a two-step confirmation. The first click shows a ConfirmPopup on the
 * clicked view and stores it in the shared PlayActivityHolder. A click while that stored popup is
 * still shown asks the holder to start. Without the flag, the click raises a long snackbar,
 * recoloured from app colour resources, whose action goes to a PlayManagerClickListener built from
 * the same holder and play manager.
 */
package app.play.callbacks

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import popup.ConfirmPopup
import androidx.core.content.res.ResourcesCompat

/**
 * Click listener with two behaviours:
 * - show=true: shows a [ConfirmPopup] on the clicked view, or requests the start once it is shown
 * - show=false: shows a snackbar whose action is handled by a [PlayManagerClickListener]
 */
class ConnectSnackbarListener(
    val playViewModel: PlayActivityHolder,
    val activity: TrainingActivity,
    val show: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (show) {
            // Both branches need a non-null view; a null one throws NullPointerException here.
            view!!
            val pm = activity.getPlayManager()
            val existing = playViewModel.confirmPopup
            if (existing != null) {
                if (existing.isShown()) {
                    // The popup is already on screen, so this click counts as the confirmation and
                    // no new popup is made.
                    playViewModel.requestStart(pm, false)
                } else {
                    // A stored popup that is no longer shown is replaced, so the next click while
                    // it is up reaches the start request.
                    val popup = ConfirmPopup(view)
                    playViewModel.confirmPopup = popup
                    popup.show()
                }
            } else {
                val popup = ConfirmPopup(view)
                playViewModel.confirmPopup = popup
                popup.show()
            }
        } else {
            view!!
            val pm = activity.getPlayManager()
            val actionListener = PlayManagerClickListener(playViewModel, pm)
            val message = view.getContext().getString(R.string.text_still_watching)
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view as ViewGroup
            val messageColor = ResourcesCompat.getColor(snackbarView.getResources(), R.color.concrete, null)
            // The first child of the snackbar's view is cast to SnackbarContentLayout, which holds
            // both the message and the action text views; the cast throws if that child is another
            // type.
            val messageLayout = snackbarView.getChildAt(0)
            (messageLayout as SnackbarContentLayout).getMessageView().setTextColor(messageColor)
            val backgroundColor = ResourcesCompat.getColor(snackbarView.getResources(), R.color.free_speech_red, null)
            snackbarView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor))
            val actionColor = ResourcesCompat.getColor(snackbarView.getResources(), R.color.frost, null)
            val actionLayout = snackbarView.getChildAt(0)
            (actionLayout as SnackbarContentLayout).getActionView().setTextColor(actionColor)
            snackbar.setAction(R.string.label_stop_watching, actionListener)
            snackbar.show()
        }
    }
}
