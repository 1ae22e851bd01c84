package app.badge.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Row content for an IconTextComponent: the text takes the remaining width, aligned to the end.
internal fun iconTextContent(text: String): @Composable RowScope.() -> Unit = {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = 16.dp)
            .weight(1f),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        textAlign = TextAlign.End,
        style = MaterialTheme.typography.labelMedium
    )
}
