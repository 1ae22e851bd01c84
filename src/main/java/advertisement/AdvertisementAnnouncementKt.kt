/*
 * Draws a clickable advertisement card that reports the item's id as a string when tapped. Inside
 * a size-bounded Box, three layers stack in order: the section header image cropped to full width,
 * a white pill holding the logo, and a gradient overlay carrying the uppercased title. Later
 * children draw over earlier ones, so the logo and title sit on top of the header image.
 */
package advertisement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.ui.card.ContentCard
import app.ui.theme.ColorPalette
import app.ui.theme.GradientBoxes
import com.jalrilia.R
import com.jalrilia.advertisement.AdvertisementItem
import image.RemoteImage

@Composable
fun AnnouncementCard(
  modifier: Modifier = Modifier,
  announcementAdvertisementItem: AdvertisementItem,
  highlighted: Boolean = false,
  onClick: (String) -> Unit
) {
  ContentCard(
      modifier = modifier.fillMaxWidth().clickable {
        // The item id is turned into a string with toString before it reaches onClick, so callers
        // route by string id.
        onClick.invoke(announcementAdvertisementItem.id.toString())
      }
  ) {
    // Bounds the content to 200–600dp wide and 100–192dp tall, and contentAlignment Center centres
    // each child that does not fill the box.
    Box(
        modifier = Modifier
            .widthIn(min = 200.dp, max = 600.dp)
            .heightIn(min = 100.dp, max = 192.dp),
        contentAlignment = Alignment.Center
    ) {
      RemoteImage(
          model = announcementAdvertisementItem.sectionHeader,
          contentDescription = stringResource(R.string.logo),
          modifier = Modifier
              .fillMaxWidth()
              .background(Color.White, shape = RectangleShape),
          contentScale = ContentScale.Crop
      )
      // Padding comes before clip, so the 16dp margin lies outside the rounded shape, and
      // CircleShape on a 100 by 48dp box gives a pill whose outline the border follows.
      Box(
          modifier = Modifier
              .padding(16.dp)
              .clip(CircleShape)
              .background(Color.White, RectangleShape)
              .border(1.dp, ColorPalette.swatch21, CircleShape)
              .width(100.dp)
              .height(48.dp),
          contentAlignment = Alignment.Center
      ) {
        RemoteImage(
            model = announcementAdvertisementItem.logoImageUrl,
            contentDescription = stringResource(R.string.logo),
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
      }
      // The gradient stays transparent until 60% of this overlay's height and then fades to white
      // at its bottom edge, and the overlay is only as tall as the title plus 32dp of padding.
      Box(
          modifier = Modifier
              .fillMaxWidth()
              .background(
                  GradientBoxes.verticalGradient(
                      0f to Color.Transparent,
                      0.6f to Color.Transparent,
                      1f to Color.White
                  )
              )
              .padding(horizontal = 24.dp, vertical = 16.dp),
          contentAlignment = Alignment.BottomCenter
      ) {
        // A null title skips the text entirely, leaving an empty padded overlay.
        announcementAdvertisementItem.title?.uppercase()?.let {
          // android.graphics.Color.parseColor throws IllegalArgumentException for an unrecognised
          // colour string, so a configured onPrimaryColor must be a valid colour such as #RRGGBB.
          Text(
              text = it,
              // Falls back to a default colour when no display colour is configured
              color = announcementAdvertisementItem.config?.onPrimaryColor?.let { textColor ->
                Color(android.graphics.Color.parseColor(textColor))
              } ?: Color.Black,
              fontStyle = FontStyle.Italic,
              maxLines = 2,
              style = MaterialTheme.typography.titleMedium
          )
        }
      }
    }
  }
}
