package cards

import androidx.compose.runtime.Composable
import navigation.NavigationController

/**
 * A section of a user's activities page (profile header, training log, challenge progress) and of
 * the badge list: draws [content]. Its callers hand on whether the user is a contributor and the
 * navigator; nothing they show depends on either.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ModalSheet(content: @Composable () -> Unit, isConnectedUser: Boolean, navigator: NavigationController) {
    content()
}
