/*
 * Checks that AppTheme.ProvideTheme feeds MaterialTheme and its own AppTheme locals from one set
 * of colors and typography. It also checks that text sizes scale with the LocalDimensions metrics.
 * show sets the content on a fresh Robolectric activity and idles the main looper, so the lateinit
 * captures are filled before the assertions run.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalProvider
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {
    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun provideThemeHandsTheSameColorsAndTypographyToMaterialAndTheScreens() {
        // These are assigned from inside the composition; reading one before show has composed
        // would throw.
        lateinit var scheme: ColorScheme
        lateinit var colors: ThemeColors
        lateinit var material: Typography
        lateinit var local: Typography
        show {
            AppTheme.ProvideTheme {
                scheme = MaterialTheme.colorScheme
                colors = AppTheme.colors
                material = MaterialTheme.typography
                local = AppTheme.typography
            }
        }
        // Outside dark mode the theme picks darkColors, whose background is the light swatch20.
        assertEquals(ColorPalette.swatch20, scheme.background)
        assertEquals(scheme.primary, colors.primary)
        assertEquals(scheme.background, colors.background)
        // assertSame requires the very same Typography instance, not merely an equal one.
        assertSame(material, local)
    }

    @Test
    fun textSizesFollowTheScreenScale() {
        lateinit var typography: Typography
        show {
            // The 1.5 scale is provided above the theme, so the theme builds its typography from
            // it.
            CompositionLocalProvider(LocalDimensions provides ScreenDimensions(ScreenDimensions.Metrics(1.5f))) {
                AppTheme.ProvideTheme {
                    typography = MaterialTheme.typography
                }
            }
        }
        // At scale 1.5, 85.5 is a 57 sp base size and 112.86 is a 75.24 sp base line height.
        assertEquals(85.5f, typography.displayLarge.fontSize.value, 0.001f)
        assertEquals(112.86f, typography.displayLarge.lineHeight.value, 0.001f)
        // Slots filled from a differently named style: titleLarge carries the 24sp titleSmall.
        assertEquals(36f, typography.titleLarge.fontSize.value, 0.001f)
    }
}
