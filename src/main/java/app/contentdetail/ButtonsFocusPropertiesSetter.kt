/*
 * Supplies focus properties for a buttons section. Left and right go to fixed requesters, while up
 * and down both go to whichever requester selectedFocusState holds.
 */
package app.contentdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class ButtonsFocusPropertiesSetter(
    private val leftFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
    private val selectedFocusState: MutableState<FocusRequester>
): (FocusProperties) -> Unit {

    override fun invoke(buttonsSection: FocusProperties) {
        // The state is read on each invocation, so a new selection applies the next time the
        // properties are set.
        buttonsSection.up = selectedFocusState.value
        buttonsSection.left = leftFocusRequester
        buttonsSection.down = selectedFocusState.value
        buttonsSection.right = rightFocusRequester
    }
}
