/*
 * Swaps an ImageButton's background drawable and icon tint by focus: the background_medium
 * drawable with an icon_gray tint when focused, and the shade_medium drawable with a primary tint
 * when not.
 */
package app.ui.anim

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat

class FocusColorListener(
        private val button: ImageButton
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        view.background = ResourcesCompat.getDrawable(
                button.resources,
                if (hasFocus) R.drawable.ic_background_medium else R.drawable.ic_shade_medium, null)
        (view as ImageButton).imageTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(button.resources, if (hasFocus) R.color.icon_gray else R.color.primary, null)
        )
    }

}
