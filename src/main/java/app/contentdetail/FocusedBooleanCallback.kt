/*
 * Focus-change callback that passes only the isFocused flag to onResult and drops the rest of
 * FocusState.
 */
package app.contentdetail

import androidx.compose.ui.focus.FocusState

internal class FocusedBooleanCallback(
    private val onResult: (Boolean) -> Unit,
): (FocusState) -> Unit {

    override fun invoke(it: FocusState) {
        onResult(it.isFocused)
    }

}
