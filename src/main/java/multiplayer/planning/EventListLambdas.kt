/*
 * Supplies a lazy-list item body that ignores its index and draws placeholderKt followed by a
 * Spacer whose modifier comes from g_2.g with 8f.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object EventListLambdas {
    val itemLambda: @Composable LazyItemScope.(Int) -> Unit = {
        placeholderKt()
        Spacer(modifier = g_2.g(Modifier, 8f))
    }
}
