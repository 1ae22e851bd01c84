package app.contentdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** A title with a subtitle below it, each in its own colour. */
@Composable
fun TitleSubtitle(
    title: String,
    subtitle: String?,
    titleColor: Color = Color.Unspecified,
    subtitleColor: Color = Color.Unspecified,
) {
    Column {
        Text(text = title, color = titleColor, style = MaterialTheme.typography.titleLarge)
        if (!subtitle.isNullOrEmpty()) {
            Text(text = subtitle, color = subtitleColor, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * A content's description behind an info icon, shown only when there is one. The row can take
 * the focus (on TV); onCallback hears whether it has it.
 */
@Composable
fun ConditionalInfoRow(
    title: String?,
    iconColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Transparent,
    onCallback: (Boolean) -> Unit = {},
) {
    if (title.isNullOrEmpty()) return
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .onFocusChanged { onCallback(it.isFocused) }
            .focusable()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Info, contentDescription = null, tint = iconColor)
        Spacer(Modifier.width(8.dp))
        Text(text = title, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}

/** An empty spot that can take the focus, so that the D-pad can reach the end of a list. */
@Composable
fun FocusableBox(modifier: Modifier = Modifier) {
    Box(modifier.size(1.dp).focusable())
}
