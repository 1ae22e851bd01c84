package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A message with up to three buttons, for the older screens. A button with no listener only closes
 * the dialog.
 */
class InfoDialog(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setMessage(@StringRes message: Int): InfoDialog = apply { builder.setMessage(message) }

    fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener? = null): InfoDialog =
        apply { builder.setPositiveButton(text, listener) }

    /** [dismissListener] is told when the dialog closes, [listener] when this button is tapped. */
    fun setNeutralButton(
        @StringRes text: Int,
        dismissListener: DialogInterface.OnDismissListener?,
        listener: DialogInterface.OnClickListener?
    ): InfoDialog = apply {
        builder.setNeutralButton(text, listener)
        if (dismissListener != null) builder.setOnDismissListener(dismissListener)
    }

    fun show(): AlertDialog = builder.show()
}
