package app.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Holds [child] between [minWidth] and [maxWidth] dp wide, so it keeps its size on a large screen. */
@Composable
fun ResponsiveContainer(
    modifier: Modifier = Modifier,
    maxWidth: Int,
    minWidth: Int = 0,
    child: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier.widthIn(min = minWidth.dp, max = maxWidth.dp), content = child)
}
