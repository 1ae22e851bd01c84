/*
 * Builds a no-argument callback that hands the current text to onValueChange and then resets the
 * editing UI: focus is cleared, the comment and text emptied, and the visibility flag turned off.
 */
package app.ui

import com.jalrilia.comment.CommentsObject
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class CommentResetLambda(
    private val onValueChange: (String) -> Unit,
    private val focusManager: FocusManager,
    private val commentState: MutableState<CommentsObject?>,
    private val textState: MutableState<String>,
    private val visibilityState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The text is read before it is cleared below, so the callback gets the typed value, not
        // an empty string.
        onValueChange.invoke(
            textState.value
        )
        focusManager.clearFocus(false)
        commentState.value = null
        textState.value = ""
        visibilityState.value = false
    }
}
