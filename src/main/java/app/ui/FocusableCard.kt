package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A card that a remote's arrows can move onto: it takes focus (unless not [enabled]) and shows it
 * with a border in the theme's primary colour; a [checked] card keeps a border in the secondary
 * colour while unfocused.
 */
@Composable
fun FocusableCard(
    checked: Boolean = false,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = modifier
            .border(3.dp, when {
                focused -> MaterialTheme.colorScheme.primary
                checked -> MaterialTheme.colorScheme.secondary
                else -> Color.Transparent
            }, shape)
            .clip(shape)
            .focusable(enabled = enabled, interactionSource = interactionSource),
        content = content,
    )
}
