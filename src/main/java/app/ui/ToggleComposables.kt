package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun ToggleSwitchPreview() {
    // The body runs whenever changed is non-zero or the composer does not permit skipping.
    ToggleSwitch(darkIcons = !isSystemInDarkTheme())
}

/**
 * Bit 1 of defaults means darkIcons was omitted, in which case it falls back to false.
 */
@Composable
fun ToggleSwitch(darkIcons: Boolean = false) {
    // Skips only when darkIcons is known to be unchanged and skipping is permitted.
    val controller = rememberSystemUiController()
    // Both checks always run so the composer records the key
    // Rebuilds the effect when darkIcons or the controller changed, or when nothing was
    // remembered yet.
    val effect = remember(darkIcons, controller) { SliderDisposableEffect(controller, darkIcons) }
    DisposableEffect(controller, darkIcons, effect)
}
