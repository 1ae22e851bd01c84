/*
 * Callback that shows a dialog by setting the shared visibility flag to true. Nothing here ever
 * sets the flag back to false.
 */
package app.challenge.ui2

import androidx.compose.runtime.MutableState

internal class ShowDialogAction(
    private val dialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = true
    }
}
