/*
 * Inline composable that forwards the user, text, distance and both callbacks to
 * renderUserFeedCard in the same order.
 */
package feed.ui

import androidx.compose.runtime.Composable
import com.jalrilia.training.user.UserObject

@Composable
inline fun UserCardUpdateLambda(user: UserObject, text: String, distance: Int?, noinline action: () -> Unit, noinline eventStart: () -> Unit) {
    renderUserFeedCard(user, text, distance, action, eventStart)
}
