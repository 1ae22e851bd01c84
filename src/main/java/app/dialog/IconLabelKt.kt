package app.dialog

import app.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.DefaultLabelColor

/**
 * One color tints both the icon and the text so they always match. modifier applies only to the
 * outer Row.
 */
@Composable
internal fun IconWithLabel(
    modifier: Modifier = Modifier,
    color: Color = DefaultLabelColor
) {
    // The icon is centred vertically against the text, whatever the text height is.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fetches icon vector resource from the drawable directory and displays it
        Icon(
            painter = painterResource(R.drawable.ic_download_statement),
            contentDescription = "",
            tint = color
        )
        // Spacer at the distance of 8.dp
        Spacer(modifier = Modifier.width(8.dp))
        // Fetches text value from the string directory and displays it
        Text(
            text = stringResource(R.string.dwnpnt_download_sentence),
            color = color,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
