package app.ui.anim

import android.content.res.ColorStateList
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import com.jalrilia.trainingapps.helper.R

/**
 * Gives the play screen's buttons their TV focus look: a zoom and the highlight colours while
 * focused (ButtonFocusAnimationListener, FocusAnimationListener), their own colours otherwise.
 */
object ButtonStyler {
    fun style(button: Button) {
        button.onFocusChangeListener = ButtonFocusAnimationListener(
            button,
            button.backgroundTintList ?: ColorStateList.valueOf(0),
            button.currentTextColor
        )
    }

    fun styleButton(button: ImageButton) {
        button.onFocusChangeListener = FocusAnimationListener(
            button,
            button.backgroundTintList ?: ColorStateList.valueOf(0),
            button.imageTintList ?: ColorStateList.valueOf(0)
        )
    }

    /** Plays the focus zoom once, to draw the eye to a button that has just appeared. */
    fun animate(button: Button) {
        button.startAnimation(AnimationUtils.loadAnimation(button.context, R.anim.zoom_inout))
    }
}

/** The TV focus look of [ButtonStyler.styleButton] on an image button. */
fun ImageButton.styleAsTvButton() = ButtonStyler.styleButton(this)
