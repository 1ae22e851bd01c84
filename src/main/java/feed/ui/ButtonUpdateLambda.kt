/*
 * Forwards text, caption and action to renderTitledActionRow as a titled row.
 */
package feed.ui

import androidx.compose.runtime.Composable

@Composable
inline fun ButtonUpdateLambda(text: String, caption: String, noinline action: () -> Unit) {
    renderTitledActionRow(text, caption, onClick = action)
}
