// Stand-in for androidx.tv:tv-material3's Card (see Surfaces.kt).
package androidx.tv.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CardBorder internal constructor(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

object CardDefaults {
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = border,
        pressedBorder: Border = focusedBorder,
    ) = CardBorder(border, focusedBorder, pressedBorder)
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    border: CardBorder = CardDefaults.border(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable ColumnScope.() -> Unit,
) {
    // Shape, colours, scale and glow are fixed here, whereas tv-material3's Card takes them as
    // arguments.
    val state = surfaceState(enabled = true, selected = false, interactionSource = interactionSource)
    val shape = RoundedCornerShape(8.dp)
    StatefulSurface(
        state = state,
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier,
        shape = shape,
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        scale = state.pick(1f, 1.1f, 1f),
        border = state.pick(border.border, border.focusedBorder, border.pressedBorder),
        glow = Glow.None,
        interactionSource = interactionSource,
    ) {
        Column(content = content)
    }
}
