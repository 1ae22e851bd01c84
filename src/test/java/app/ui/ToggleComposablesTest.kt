/*
 * Composes ToggleSwitchPreview in a Robolectric activity whose status bar was first set to red. It
 * then checks that the composition leaves the bar transparent, with light-appearance (dark) icons.
 */
package app.ui

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ToggleComposablesTest {
    @Test
    fun theMainScreensSystemBarEffectMakesTheStatusBarTransparentWithDarkIconsInALightTheme() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Starting from red means the transparency check can pass only if the composition itself
        // changed the color.
        activity.window.statusBarColor = Color.RED
        activity.setContent { ToggleSwitchPreview() }
        ShadowLooper.idleMainLooper()

        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        val insets = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        assertTrue(insets.isAppearanceLightStatusBars)
    }
}
