/*
 * Draws the tiles of an equipment-brand picker. EquipmentItem places the brand logo above the
 * uppercased brand name in a padded column. That column sits inside OnboardingToggleableItem,
 * whose checked look comes from the state pair. EquipmentIcon loads the logo asynchronously from a
 * URL through Coil. EquipmentPlaceholder draws an empty, rounded box of fixed 110 dp height,
 * filled with the animated color from ColorAnimations.infiniteColor, to stand in for a tile.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.ColorAnimations
import com.jalrilia.R
import com.jalrilia.equipment.EquipmentModel
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.shape.RoundedCornerShape
import coil.request.ImageRequest
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import app.ui.theme.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.Image

/**
 * Onboarding item for an equipment brand
 */

@Composable
fun EquipmentItem(
    modifier: Modifier,
    equipmentBrand: EquipmentModel,
    state: Pair<Int, Boolean>
) {
    // Only state.second is read here, and it decides whether the tile is drawn as checked.
    OnboardingToggleableItem(
        modifier = modifier,
        checked = state.second,
        content = {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The logo spans the full column width and is scaled by EquipmentIcon's default
                // FillWidth content scale.
                EquipmentIcon(
                    modifier = Modifier.fillMaxWidth(),
                    url = equipmentBrand.logo
                )

                // Leaves a 5 dp gap between the logo and the name.
                Spacer(modifier = Modifier.height(5.dp))

                // Names are shown uppercased on a single line, so a name too long for the tile is
                // cut with an ellipsis instead of wrapping, and every tile keeps one line of text.
                Text(
                    text = equipmentBrand.name.uppercase(),
                    color = Color.DarkGray,
                    style = LocalTypography.current.labelMedium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1
                )

            }
        }
    )
}


/**
 * Placeholder box for an equipment item
 */
@Composable
fun EquipmentPlaceholder(modifier: Modifier = Modifier) = Box(
    modifier = modifier
        .background(ColorAnimations.infiniteColor(), RoundedCornerShape(8))
        .fillMaxWidth()
        .height(110.dp),
    contentAlignment = Alignment.TopStart

) { }

/**
 * Icon to show the device's brand
 */
@Composable
fun EquipmentIcon(
    modifier: Modifier = Modifier,
    url: String,
    contentScale: ContentScale = ContentScale.FillWidth
) {
    // The same placeholder drawable is shown while the image loads and when the request fails, so
    // a failed load still fills the image slot. Because contentDescription is null, accessibility
    // services treat the logo as decorative.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .build()
        ),
        modifier = modifier,
        contentDescription = null,
        contentScale = contentScale
    )
}
