package advertisement

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalrilia.common.Author

/**
 * The title of a section of an advertiser's page, in [color], with the [author] whose content it
 * lists under it when [showNestedContent]; with an [onClick], the row opens the whole section and
 * shows [iconRes] at its end.
 */
@Composable
fun SectionTitle(
    title: String,
    onClick: (() -> Unit)?,
    color: Color,
    author: Author?,
    @DrawableRes iconRes: Int?,
    showNestedContent: Boolean,
) {
    val clickable = if (onClick != null) Modifier.clickable { onClick() } else Modifier
    Row(
        Modifier.fillMaxWidth().then(clickable).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(title.uppercase(), color = color, style = MaterialTheme.typography.titleMedium)
            if (showNestedContent && author != null) {
                Text(author.username, color = color, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (onClick != null && iconRes != null) {
            Icon(painterResource(iconRes), contentDescription = null, tint = color)
        }
    }
}
