/*
 * Composable slot that shows LoadingPlaceholder in place of the row.
 */
package app.drawer

import androidx.compose.runtime.Composable

internal class TrainingRowPreview : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LoadingPlaceholder()
    }
}
