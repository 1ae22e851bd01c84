/*
 * Focus properties block that sends both left and right moves to one requester and leaves up and
 * down unchanged.
 */
package app.contentdetail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusPropertiesSetter(
    private val focusRequester: FocusRequester,
): (FocusProperties) -> Unit {

    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = focusRequester
        focusProperties.right = focusRequester
    }

}
