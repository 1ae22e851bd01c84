package cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Which way a content card lays out its picture and its text: above one another, or side by side. */
enum class CardOrientation { VERTICAL, HORIZONTAL }

/**
 * The card content items are drawn on. It takes no click of its own: the callers put theirs on
 * [modifier]; [enabled] says whether the card stands for something that can be opened.
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CardColors = CardDefaults.cardColors(),
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(modifier = modifier, colors = colors, content = content)
}
