/*
 * Writes each comment list it receives into a Compose state, replacing the old list so readers of
 * that state see the new one.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.comment.CommentsObject

private class CommentsListUpdater(val listState: MutableState<List<CommentsObject>>) : (List<CommentsObject>) -> Unit {
    override fun invoke(value: List<CommentsObject>) {
        listState.value = value
    }
}
