/*
 * Draws the feature table's tick as a fixed 20 dp image from the subscription module's drawables.
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalrilia.subscription.R.drawable

/** The tick of the subscription screen's feature table. */
@Composable
fun CheckMark() {
    // The null contentDescription marks the image as decorative for accessibility services.
    Image(painterResource(drawable.ic_check_mark_right_status_bar), contentDescription = null, modifier = Modifier.size(20.dp))
}
