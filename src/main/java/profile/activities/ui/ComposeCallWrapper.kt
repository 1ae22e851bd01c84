/*
 * Composable callable that renders BackButton and passes it the stored callback.
 */
package profile.activities.ui

import androidx.compose.runtime.Composable

internal class ComposeCallWrapper(
        val callback: () -> Unit
) {
    @Composable
    operator fun invoke() {
        BackButton(callback)
    }
}
