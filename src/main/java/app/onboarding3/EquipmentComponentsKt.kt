package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.ColorAnimations
import com.jalrilia.equipment.EquipmentModel
import b1.dp
import B4.rememberAsyncImagePainter
import D.Arrangement
import D.Box
import D.Column
import D.Spacer
import D0.ContentScale
import G0.LocalContext
import K.h_2
import K4.ImageRequest
import k0.Alignment
import q0.Color
import app.ui.theme.LocalTypography
import W.Text
import Y0.TextAlign
import Y0.TextOverflow
import z.Image

/**
 * Onboarding item for an equipment brand
 */

@Composable
fun EquipmentItem(
    modifier: Modifier,
    equipmentBrand: EquipmentModel,
    state: Pair<Int, Boolean>
) {
    // Only the flag in state.second decides whether the item shows as enabled.
    OnboardingToggleableItem(
        modifier = modifier,
        isEnabled = state.second,
        content = {
            Column(
                modifier = g_2.c(
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    1f
                ),
                verticalArrangement = Arrangement.c,
                horizontalAlignment = Alignment.m
            ) {
                // The logo spans the column width; its height follows the image.
                EquipmentIcon(
                    modifier = Modifier.fillMaxWidth(),
                    url = equipmentBrand.logo
                )

                // Fixed 5 dp gap between the logo and the brand name.
                Spacer(modifier = Modifier.height(5.dp))

                // The name is upper-cased and kept to one line, so long names end in an ellipsis.
                Text(
                    text = equipmentBrand.name.uppercase(),
                    color = Color.b,
                    style = LocalTypography.current.n,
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
        .background(ColorAnimations.infiniteColor(), h_2.a(8))
        .fillMaxWidth()
        .height(110.dp),
    contentAlignment = Alignment.a

) { }

/**
 * Icon to show the device's brand
 */
@Composable
fun EquipmentIcon(
    modifier: Modifier = Modifier,
    url: String,
    contentScale: ContentScale = ContentScale.d
) {
    // The same drawable serves as placeholder and error image, so a failed load looks like one
    // still loading. The content description is null, so screen readers skip the logo.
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
