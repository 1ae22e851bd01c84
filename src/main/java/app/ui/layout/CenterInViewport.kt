package app.ui.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A box over the whole viewport; [content] is centred unless it aligns itself, and kept between
 * [minWidth] and [maxWidth] dp wide when they are given.
 */
@Composable
fun CenterInViewport(modifier: Modifier = Modifier, maxWidth: Int? = null, minWidth: Int? = null, content: @Composable BoxScope.() -> Unit) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Box(modifier = Modifier.widthIn(min = (minWidth ?: 0).dp, max = maxWidth?.dp ?: Dp.Unspecified), content = content)
    }
}
