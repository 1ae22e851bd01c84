/*
 * Holds two composable lambdas for the map search screen. titleContent draws an animatedProgress
 * sized 48 by 36 dp, and indicatorContent places that same lambda inside a Surface with the
 * theme's extra-large shape and secondary container colour.
 */
package app.mapsearch

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.animatedProgress

internal object MapSearchComposables {
    val titleContent: @Composable () -> Unit = {
        animatedProgress(
            2131951804,
            Modifier.height(36.dp).width(48.dp),
            true,
            true,
        )
    }

    /**
     * Reads MaterialTheme's colours, so it must run inside composition.
     */
    val indicatorContent: @Composable () -> Unit = {
        Surface(
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.secondaryContainer,
            content = titleContent,
        )
    }
}
