package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The title that opens a group of rows, with [padding] around it. */
@Composable
fun SectionHeader(text: String, padding: PaddingValues = PaddingValues()) {
    Text(text = text, modifier = Modifier.padding(padding), style = MaterialTheme.typography.titleMedium)
}
