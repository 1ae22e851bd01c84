package app.onboarding3

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState

/**
 * KeyboardVisibilityListener.kt
 * This file contains the view observer to detect keyboard state changes
 */

internal class KeyboardVisibilityListener(
    val keyboardState: MutableState<Boolean>,
    val view : View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val insets = ViewCompat.getRootWindowInsets(view)
        // With no root insets available, the keyboard is reported as hidden.
        keyboardState.value = insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
    }
}
