/*
 * Gives an ImageButton a focus effect. On focus it applies the focus background tint and image
 * tint and plays zoom_inout. On blur it restores the stored ColorStateLists and plays zoom_normal.
 */
package app.ui.anim

import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat

class FocusAnimationListener(
    private val button: ImageButton,
    private val unfocusedBackgroundTint: ColorStateList,
    private val unfocusedImageTint: ColorStateList,
    private val focusBackgroundColor: Int = R.color.medium,
    private val focusTintColor: Int = R.color.white
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Passing -1 or below as the focus background skips every change to the background
            // tint. The image tint and zoom still run.
            if (focusBackgroundColor > -1) {
                view.backgroundTintList = ResourcesCompat.getColorStateList(view.resources, focusBackgroundColor, null)
            }
            // The focused tint is a resource id resolved per event, while the unfocused tint is an
            // already built ColorStateList.
            button.imageTintList = ResourcesCompat.getColorStateList(view.resources, focusTintColor, null)
            val animation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_inout)
            button.startAnimation(animation)
            // fillAfter holds the final scale after the zoom ends, until the opposite animation
            // replaces it.
            animation.fillAfter = true
        } else {
            if (focusBackgroundColor > -1) {
                view.backgroundTintList = unfocusedBackgroundTint
            }
            button.imageTintList = unfocusedImageTint
            val animation = AnimationUtils.loadAnimation(view.context, R.anim.zoom_normal)
            button.startAnimation(animation)
            animation.fillAfter = true
        }
    }
}
