/*
 * Holds the two label bodies for the text buttons in showSessionOptions. Each reads one string
 * resource and draws it in ColorPalette.buttonTextColor at 16 sp with medium weight.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette

internal object TextButtonLambdas {
    /**
     * Both button labels share the same color, size and weight. Change them
     * together so the two buttons stay alike.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        val string = stringResource(R.string.delete_session)
        Text(
            text = string,
            color = ColorPalette.buttonTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Used for the second button in showSessionOptions, the one that calls onEditCurrentSession.
     */
    val textButtonAltLambda: @Composable RowScope.() -> Unit = {
        val string = stringResource(R.string.clear_board)
        Text(
            text = string,
            color = ColorPalette.buttonTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
