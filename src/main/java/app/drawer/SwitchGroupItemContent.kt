package app.drawer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class SwitchGroupItemContent(
    private val selected: Boolean,
    private val modifier: Modifier,
    private val label: String
) : @Composable (RowScope, String) -> Unit {
    @Composable
    override fun invoke(
        animatedContent: RowScope,
        it: String,
    ) {
        // Selected labels use a fixed color; other labels read a color from the current
        // theme.
        val color = if (selected) Color.White else MaterialTheme.colorScheme.onSecondaryContainer
        // The fixed 8dp padding comes before the caller's modifier, so it is applied
        // outermost.
        Text(
            text = label,
            modifier = Modifier.padding(8.dp)
                .then(modifier),
            color = color,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
