/*
 * Provides a reusable composable slot that draws the Material filled filter-list icon, marked
 * decorative by a null content description.
 */
package app.badge.details

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.runtime.Composable

object IconLambdas {
    val iconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.FilterList,
            contentDescription = null
        )
    }
}
