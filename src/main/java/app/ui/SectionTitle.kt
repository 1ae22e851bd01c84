package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.ui.theme.scaledSize

/**
 * A section's title row, as the browse, challenge and search screens head their lists:
 * [AuthorListItem] with no link, avatar or icon, and its padding unless the caller gives one.
 */
@Composable
fun SectionTitle(
    title: String,
    contentPadding: PaddingValues = PaddingValues(
        start = scaledSize(16),
        top = scaledSize(32),
        bottom = scaledSize(8),
        end = scaledSize(16)
    )
) {
    AuthorListItem(title = title, padding = contentPadding)
}
