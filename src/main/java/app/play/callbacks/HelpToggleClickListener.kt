/*
 * Handles clicks on the help toggle in two ways. In map mode it works as a toggle: if a help
 * overlay is already showing, the tap ends the training. Otherwise it builds a new HelpOverlay on
 * the fragment's view, stores it on the fragment and shows it. Outside map mode it shows a
 * snackbar in warning colours, with a Continue action handled by a FragmentClickListener.
 */
package app.play.callbacks

import android.content.res.ColorStateList
import android.view.View
import app.help.HelpOverlay
import app.workout.play.FragmentClickListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.jalrilia.trainingapps.helper.R

/**
     * In map mode, shows the help overlay or ends the training when it is already shown;
     * otherwise shows a snackbar with an action.
     */
    class HelpToggleClickListener(
        private val mapMode: Boolean,
        private val fragment: TrainingDialogFragment
    ) : View.OnClickListener {
        override fun onClick(clickedView: View) {
            if (mapMode) {

                    var iv = fragment.helpOverlay
                    if (iv != null) {
                        // The fragment keeps the overlay so that the next tap can check isShowing.
                        // A second tap while it is visible ends the training and does not hide the
                        // overlay.
                        if (iv.isShowing()) {
                            fragment.endTraining(false, true)
                        }
                        else {
                            val v = fragment.requireView()
                            // A hidden overlay is not reused. A new one replaces it on the
                            // fragment, just as in the null case below.
                            HelpOverlay(v, 0, null, null).also { fragment.helpOverlay = it }.show()
                        }
                    }
                    else {
                        val v = fragment.requireView()
                        HelpOverlay(v, 0, null, null).also { fragment.helpOverlay = it }.show()
                    }

            } else {
                fragment.requireView().let { view ->
                    val onClickListener = FragmentClickListener(fragment,1)
                    val string = view.context.getString(2132017560)
                    val snackbar = Snackbar.make(view, string, 0)
                    // The message text takes the warning colour and the background is tinted with
                    // the warning background colour. The action text uses the primary button text
                    // colour.
                    val backgroundColor = r1.g_2.b(snackbar.i.resources, R.color.warning_color, null)
                    (snackbar.i.getChildAt(0) as SnackbarContentLayout).getMessageView().setTextColor(backgroundColor)
                    snackbar.i.setBackgroundTintList(ColorStateList.valueOf(r1.g_2.b(snackbar.i.resources, R.color.warning_background_color, null)))
                    val textColor = r1.g_2.b(snackbar.i.resources, R.color.primary_button_text_color, null)
                    (snackbar.i.getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(textColor)
                    // A tap on Continue is passed to a FragmentClickListener built with this
                    // fragment and 1.
                    snackbar.setAction(R.string.buttonText_Continue, onClickListener)
                    snackbar.k()
                }
            }
        }

    }
