/*
 * Draws a category's name as a grid section header, using the labelMedium style and
 * ColorPalette.swatch5.
 */
package app.profile

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalrilia.api.helper.model.BadgesCategory
import app.ui.theme.ColorPalette

@Composable
fun CategoryHeaderItem(
    category: BadgesCategory,
) {
    Text(
        category.name,
        style = MaterialTheme.typography.labelMedium,
        color = ColorPalette.swatch5,
    )
}
