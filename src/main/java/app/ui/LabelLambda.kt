/*
 * Wraps a LabeledItem so that invoking it composes its label resource id, passed through g_2.b,
 * via w6_2.b in bodySmall typography.
 */
package app.ui

import androidx.compose.material3.MaterialTheme

import K0.g_2
import W.w6_2

import androidx.compose.runtime.Composable

import model.LabeledItem

class LabelLambda(val item: LabeledItem) {
    @Composable
    operator fun invoke() {
        w6_2.b(
            text = g_2.b(item.labelResId),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
