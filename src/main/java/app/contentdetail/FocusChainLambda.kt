/*
 * Sets up focus movement from a composable. Next moves to the first requester, while previous, up
 * and down all move to the second.
 */
package app.contentdetail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusChainLambda(
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester
) : (FocusProperties) -> Unit {

    override fun invoke(builder: FocusProperties) {
        builder.apply {
            next = firstRequester
            previous = secondRequester
            up = secondRequester
            down = secondRequester
        }
    }
}
