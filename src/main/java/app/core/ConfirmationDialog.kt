package app.core

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.corporate.settings.DisclaimerDismissListener
import ui.dialog.DialogInteraction
import ui.dialog.ResString

/**
 * This is only a builder; callers still call show(), as BasePermissionActivity does.
 */
class ConfirmationDialog(context: Context,
                         title: ResString,
                         message: ResString,
                         cancelable: Boolean = true,
                         positive: DialogInteraction,
                         negative: DialogInteraction? = null,
                         dismissListener: DisclaimerDismissListener? = null
) : AlertDialog.Builder(context) {

  /**
   * Construct a new dialog
   *
   * @param context      local context
   * @param title        title of dialog
   * @param message      message in dialog
   * @param cancelable   is the dialog cancelable
   * @param positive     functionality for positive button
   * @param negative     functionality for negative button
   * @param dismissListener listener to act on dismiss.
   * @see AlertDialog
   */
  init {
    setMessage(message.resolveText(context))
    setCancelable(cancelable)
    // A null listener is allowed and leaves dismissal with no extra action.
    setOnDismissListener(dismissListener)
    setTitle(title.resolveText(context))
    setPositiveButton(positive.label.resolveText(context), positive.listener)
    // Without a negative interaction the dialog has only the positive button.
    if (negative != null) {
      setNegativeButton(negative.label.resolveText(context), negative.listener)
    }
  }
}
