/*
 * Composable content for an advertisement item. Invoking it draws the item's logo, loaded from
 * logoUrl by RemoteImage, over a white rectangular background. It uses the localized sponsor logo
 * string as the content description and passes hasOpacity as false.
 */
package advertisement.launch

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import image.RemoteImage
import com.jalrilia.advertisement.AdvertisementItem
import androidx.compose.ui.graphics.Color

class AdvertisementContentLambda(
    private val item: AdvertisementItem,
) {
    @Composable
    operator fun invoke() {
        val modifier = Modifier.background(Color.White, RectangleShape)
        RemoteImage(
            remoteUri = this.item.logoUrl,
            contentDescription = stringResource(R.string.logo_sponsor_logo),
            modifier = modifier,
            hasOpacity = false,
        )
    }
}
