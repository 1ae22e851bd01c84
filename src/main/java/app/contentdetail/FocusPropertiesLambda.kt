package app.contentdetail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesLambda(
    private val focusRequester: FocusRequester
) : (FocusProperties) -> Unit {

    override fun invoke(focusProperties: FocusProperties) {
        // The same requester is set for all four directions: up, right, down and left.
        focusProperties.up = focusRequester
        focusProperties.right = focusRequester
        focusProperties.down = focusRequester
        focusProperties.left = focusRequester
    }
}
