package app.ui.profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.search.ui.countLabel
import app.ui.SectionTitle
import com.jalrilia.ContentType

/**
 * Heads a search section that found nothing: the count title of [selectedContentType] with zero
 * results, as the section's title row reads when results exist.
 */
@Composable
fun ConfidentialitySettings(selectedContentType: ContentType) {
    SectionTitle(title = countLabel(selectedContentType, 0), contentPadding = PaddingValues(0.dp))
}
