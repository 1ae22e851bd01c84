/*
 * Focus listener for MaterialButtons and switches. The background tint always follows focus unless
 * the focus background is -1 or below. Text and icon colors change only when a button is given.
 */
package app.ui.anim

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton

class FocusHighlightListener(
        private val focusBackgroundColor: Int = R.color.medium,
        // Switches pass no button: then only the background tint follows the focus.
        private val button: MaterialButton? = null,
        private val focusIconColor: Int? = null,
        private val unfocusedBackgroundTint: ColorStateList? = null,
        private val unfocusedTextColor: ColorStateList? = null,
        private val unfocusedIconTint: ColorStateList? = null,
        // color resource used for the focused text and, by default, the focused icon
        private val focusTextColor: Int = 2131101096
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (focusBackgroundColor > -1) {
                // Focused tints are resource ids resolved on each event. Unfocused tints are
                // ColorStateLists stored at construction.
                view.backgroundTintList = ResourcesCompat.getColorStateList(view.resources, focusBackgroundColor, null)
            }
            if (button == null) return
            button.setTextColor(ResourcesCompat.getColorStateList(view.resources, focusTextColor, null))
            // Without its own icon color, the icon uses the same resource as the text.
            button.iconTint = ResourcesCompat.getColorStateList(
                    view.resources, focusIconColor ?: focusTextColor, null)

        } else {
            if (focusBackgroundColor > -1) {
                // A null unfocusedBackgroundTint removes the tint entirely instead of restoring an
                // earlier one.
                view.backgroundTintList = unfocusedBackgroundTint
            }
            if (button == null) return
            button.setTextColor(unfocusedTextColor)
            // The unfocused tints default to null, so a button built without them has its text
            // color and icon tint set to null on blur.
            button.iconTint = unfocusedIconTint
        }
    }
}
