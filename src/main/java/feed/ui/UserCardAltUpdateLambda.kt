/*
 * Inline composable that forwards the user, text, distance and click action to
 * renderCompactUserCard unchanged.
 */
package feed.ui

import androidx.compose.runtime.Composable
import com.jalrilia.training.user.UserObject

@Composable
inline fun UserCardAltUpdateLambda(user: UserObject, text: String, distance: Int?, noinline action: () -> Unit) {
    renderCompactUserCard(user = user, text, distance, onClick = action)
}
