/*
 * Moves focus to one of two requesters based on a nullable flag: true picks trueRequester, while
 * false and null both pick falseRequester.
 */
package app.contentdetail

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class FocusRouteCoroutine(
    private val flag: Boolean?,
    private val falseRequester: FocusRequester,
    private val trueRequester: FocusRequester
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when {
            // Null is tested first, so the next branch can use flag as a plain Boolean condition.
            flag == null -> falseRequester.requestFocus()
            flag -> trueRequester.requestFocus()
            else -> falseRequester.requestFocus()
        }
    }
}
