/*
 * Once per appearance it records an analytics event through OpenStoreSettings, then stacks a
 * tinted image over a white message inside a padded, horizontally centered column.
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import app.analytics.LoggerHolder
import app.ui.theme.ColorPalette

/** What the user sees once a voucher is redeemed: the voucher art and the success text. */
@Composable
fun VoucherRedeemedContent() {
    val context = LocalContext.current
    val monitoring = LoggerHolder.logger.current
    // LaunchedEffect keyed on Unit runs once when the composable enters composition and is not
    // restarted on recomposition, so the event is logged once per appearance.
    LaunchedEffect(Unit) { OpenStoreSettings(monitoring, context).invoke(this) }

    Column(
        modifier = Modifier.padding(16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null content description leaves the image out of accessibility; the tint is applied
        // over the drawable's own colors.
        Image(
            painterResource(R.drawable.ic_vouchers),
            null,
            colorFilter = ColorFilter.tint(ColorPalette.swatch37)
        )
        // The 8 dp top padding adds to the column's 8 dp spacing, giving 16 dp between image and
        // text; the text color is fixed white rather than taken from the theme.
        Text(
            stringResource(R.string.ads_premium_toast_redeem_voucher_success_text),
            Modifier.padding(top = 8.dp),
            Color.White,
            textAlign = TextAlign.Center
        )
    }
}
