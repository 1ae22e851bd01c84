/*
 * Holds two shared composable lambdas used by the filter screen. One plays a confirmation
 * animation inside a column, and the other draws the presets heading in a lazy list.
 */
package app.filter.ui

import com.jalrilia.R
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.animatedProgress

object FilterComposables {
    val confirmationDialogContent: @Composable (ColumnScope.() -> Unit) =
        lambda@{
            val scope = this
            // `align` is an extension that only exists on ColumnScope, so the receiver is entered
            // with `with(scope)` before sizing to 64dp. `infinite = false` plays the animation
            // once.
            return@lambda animatedProgress(
                animationRes = R.raw.data_loading_confirm, modifier = with(scope) {
                    Modifier.align(Alignment.CenterHorizontally) }.size(64.dp), infinite = false,)
        }

    /**
     * A LazyItemScope receiver lets this be passed straight to a lazy list item.
     */
    val itemLabelContent: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(R.string.label_presets), modifier = Modifier.padding(
            16.dp), color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleMedium,)
    }

}
