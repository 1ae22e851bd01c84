/*
 * Gives a Button a focus effect. On focus it swaps in the focus background tint and text color and
 * plays the zoom_inout animation. On blur it restores the tint and text color passed in and plays
 * zoom_normal.
 */
package app.ui.anim

import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import androidx.core.content.res.ResourcesCompat

class ButtonFocusAnimationListener(
        private val button: Button,
        private val unfocusedBackgroundTint: ColorStateList,
        private val unfocusedTextColor: Int,
        private val focusBackgroundColor: Int = R.color.medium,
        private val focusTextColor: Int = R.color.white
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // A focus background of -1 or below leaves the background tint untouched in both
            // branches. The tint goes on the focused view, while the text color and animation go
            // on the stored button.
            if (focusBackgroundColor > -1) {
                view.backgroundTintList = ResourcesCompat.getColorStateList(view.resources, focusBackgroundColor, null)
            }
            button.setTextColor(ResourcesCompat.getColor(view.resources, focusTextColor, null))
            val animation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_inout)
            button.startAnimation(animation)
            // fillAfter keeps the end state of the zoom after the animation finishes, so the
            // button stays scaled until the opposite animation runs.
            animation.fillAfter = true
        } else {
            if (focusBackgroundColor > -1) {
                view.backgroundTintList = unfocusedBackgroundTint
            }
            // The unfocused color is a resolved color int, while the focused one is a resource id
            // that is resolved here.
            button.setTextColor(unfocusedTextColor)
            val animation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_normal)
            button.startAnimation(animation)
            animation.fillAfter = true
        }
    }
}
