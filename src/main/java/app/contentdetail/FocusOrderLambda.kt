/*
 * Sets up focus movement in which next, previous and up all move to the first requester and only
 * down moves to the second; the locals just alias the two fields.
 */
package app.contentdetail

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusOrderLambda(
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester
) : (FocusProperties) -> Unit {

    override fun invoke(builder: FocusProperties) {
        val refA = firstRequester
        val refB = secondRequester
        builder.apply {
            next = refA
            previous = refA
            up = refA
            down = refB
        }
    }
}
