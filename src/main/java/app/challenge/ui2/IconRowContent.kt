/*
 * Renders a padded column with a row of tinted icons above a fixed event-info text, with the
 * drawable ids supplied by the caller.
 */
package app.challenge.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun IconRowContent(texts: List<Int>) {
  Column(
    modifier = Modifier.padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // Each id is loaded with painterResource, so it must be a drawable; an empty list leaves the
      // row empty while the text still shows.
      texts.forEach { iconResId ->
        Image(
          painter = painterResource(id = iconResId),
          contentDescription = null,
          modifier = Modifier.size(24.dp),
          colorFilter = ColorFilter.tint(ColorPalette.iconTint),
        )
      }
    }
    Text(text = stringResource(id = R.string.event_info))
  }
}
