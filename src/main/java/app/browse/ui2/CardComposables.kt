/*
 * Holds a reusable card body that draws the local free_ride_preview drawable through RemoteImage
 * at a fixed 257 by 119 dp, without a content description.
 */
package app.browse.ui2

import com.jalrilia.R
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import image.RemoteImage

object CardComposables {
    /**
     * The ColumnScope receiver matches Card's content parameter, so the lambda is passed to Card
     * directly.
     */
    val cardContent: @Composable ColumnScope.() -> Unit = {
        RemoteImage(
            model = R.drawable.free_ride_preview, contentDescription = null,
            modifier = Modifier
                .width(257.dp)
                .height(119.dp),

            )
    }
}
