/*
 * Supplies composable icon slots tinted with the palette's swatch9 and given no content
 * description, so screen readers skip them.
 */
package app.onboarding2

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.ui.theme.ColorPalette
import com.jalrilia.R

internal object IconComposables {
    /**
     * Draws the exclamation drawable. getLambda1_0 returns this same stored instance on every
     * call.
     */
    private val lambda1_0: @Composable () -> Unit = {
                Icon(
                    painter = painterResource(id = R.drawable.exclamation),
                    contentDescription = null,
                    tint = ColorPalette.swatch9
                )
            }

    fun getLambda1_0(): @Composable () -> Unit =
        lambda1_0

    /** The calendar icon at the end of the birthdate field. */
    val calendarIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_calendar_24),
            contentDescription = null,
            tint = ColorPalette.swatch9
        )
    }
}
