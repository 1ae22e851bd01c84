package cards

import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The card a feed entry is drawn on, in the given colours. */
@Composable
fun FeedSurface(modifier: Modifier, colors: CardColors, content: @Composable () -> Unit) {
    Card(modifier = modifier, colors = colors) { content() }
}
