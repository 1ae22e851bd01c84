/*
 * Lays out a section as a column: a headline title kept to one line with an ellipsis, then the
 * caller's content. The two sit 8dp apart, with 16dp of padding below the whole section.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlin.Unit

/**
 * Section with a single-line title above its content.
 */
internal object TitledSection {
    @Composable
    fun renderSection(
        title: String,
        content: @Composable () -> Unit
    ) {
        Column(
            modifier = Modifier.padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(horizontal = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The title has 16dp of horizontal padding, but the content gets none here, so it must
            // supply its own horizontal insets.
            content()
        }
    }
}
