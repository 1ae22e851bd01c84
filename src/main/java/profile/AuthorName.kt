package profile

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import uitext.UiText

/** The name of a content's author, on one line. */
@Composable
fun AuthorName(text: UiText) {
    Text(
        text = text.text,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}
