package popup

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jalrilia.trainingapps.helper.R

/**
 * A small popup under its anchor asking to tap again to confirm; the caller checks isShown() on
 * the next tap.
 */
class ConfirmPopup(private val anchor: View) {
    private val window = PopupWindow(
        TextView(anchor.context).apply { setText(R.string.confirm_popup_tap_again) },
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun isShown(): Boolean = window.isShowing

    fun dismiss() = window.dismiss()

    fun show() {
        window.showAsDropDown(anchor)
    }
}
