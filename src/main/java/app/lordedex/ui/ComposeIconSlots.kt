/*
 * Holds two stored composable lambdas that each draw a drawable icon with a fixed tint.
 */
package app.lordedex.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jalrilia.R
import app.ui.theme.ColorPalette

object ComposeIconSlots {
    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val iconSlotLambda: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_settings), null, tint = Color.Black)
    }
    val iconSlotLambdaAlt: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.padlock), null, tint = ColorPalette.swatch9)
    }
}
