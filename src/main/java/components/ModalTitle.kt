package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The title line at the top of a modal bottom sheet, e.g. the playlist options menu. */
@Composable
fun ModalTitle(text: String, contentPadding: PaddingValues = PaddingValues()) {
    Text(text = text, modifier = Modifier.padding(contentPadding), style = MaterialTheme.typography.titleLarge)
}
