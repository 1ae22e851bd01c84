/*
 * Defines three composable row bodies for help buttons, each drawing a label from a string
 * resource, a horizontal gap and a trailing icon. The label and the icon share one palette colour,
 * and the label is set at 14 sp. Each body is stored as a lambda in its own nested object and
 * re-exposed as a property of HelpButtons. Because the lambdas use RowScope as their receiver,
 * they can only run inside a Row-style scope, which places the three children left to right.
 */
package app.onboarding3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize

object HelpButtons {

    // Row content for a help button: label, spacer and trailing icon
    object HelpButtonOneContent {
        /**
         * The icon is tinted with the same colour value as the text, so both always match. The gap
         * and the icon size are fixed at 8 dp and 24 dp.
         */
        val instance: (@Composable RowScope.() -> Unit) = {
            val text = stringResource(id = 2132018161)
            val fontSize = 14.sp
            val color: Color = ColorPalette.swatch24

            androidx.compose.material.Text(text = text, color = color, fontSize = fontSize)
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))

            androidx.compose.material.Icon(
                painter = painterResource(id = 2131231377),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = color
            )
        }
    }

    /**
     * Points to the same lambda object as HelpButtonOneContent.instance, so reading either one
     * gives identical content.
     */
    val helpButtonOne: (@Composable RowScope.() -> Unit) = HelpButtonOneContent.instance

    object HelpButtonTwoContent {
        /**
         * Unlike the first and third bodies, this one passes 8 and 24 through scaledSize instead
         * of using fixed dp values. Its gap and icon size therefore follow whatever scaling that
         * function applies.
         */
        val instance: (@Composable RowScope.() -> Unit) = {
            val text = stringResource(id = 2132019118)
            val fontSize = 14.sp
            val color: Color = ColorPalette.swatch24

            Text(text = text, color = color, fontSize = fontSize)
            Spacer(modifier = Modifier.width(scaledSize(8)))
            Icon(
                painter = painterResource(id = 2131231281),
                contentDescription = "",
                modifier = Modifier.size(scaledSize(24)),
                tint = color
            )
        }
    }

    val helpButtonTwo: (@Composable RowScope.() -> Unit) = HelpButtonTwoContent.instance

    object HelpButtonThreeContent {
        /**
         * Uses the same layout and fixed sizes as the first body; only the string and drawable ids
         * differ.
         */
        val instance: (@Composable RowScope.() -> Unit) = {
            val text = stringResource(id = 2132019127)
            val fontSize = 14.sp
            val color: Color = ColorPalette.swatch24

            androidx.compose.material.Text(text = text, color = color, fontSize = fontSize)
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))

            androidx.compose.material.Icon(
                painter = painterResource(id = 2131231289),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = color
            )
        }
    }

    val helpButtonThree: (@Composable RowScope.() -> Unit) = HelpButtonThreeContent.instance
}
