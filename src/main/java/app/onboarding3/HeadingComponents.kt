/*
 * Builds centred heading rows: the heading content comes first, and a 1dp divider fills the rest
 * of the width. One overload shows a single Char as white labelMedium text followed by an 8dp gap.
 * The other passes the caller's RowScope content through unchanged. Both overloads lay out through
 * HeadingContainer, so they share the row and divider styling.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun HeadingText(
    modifier: Modifier = Modifier,
    content: Char
){
    HeadingContainer(
        modifier = modifier
    ) {
        // The Char is turned into a one-character string, for example 'A' becomes "A", because
        // Text takes a String.
        Text(
            text = content.toString(),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
        // This gap keeps the character from touching the divider that HeadingContainer adds after
        // it.
        Spacer(
            modifier = Modifier.width(8.dp)
        )
    }
}

/**
 * A heading of the caller's own content, followed by the divider.
 */
@Composable
fun HeadingText(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) = HeadingContainer(modifier, content)

@Composable
fun HeadingContainer(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
){
    // fillMaxWidth gives the row a fixed width, so the weighted divider has leftover space to
    // fill.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        content()
        // weight(1f) is available because content and divider share the RowScope. The divider is
        // measured last and takes whatever width the content leaves.
        Divider(
            thickness = 1.dp,
            color = ColorPalette.swatch1,
            modifier = Modifier.weight(1f)
        )

    }
}
