package cards

import androidx.compose.runtime.Composable
import navigation.NavigationController

/**
 * A section of a user's activities page (profile header, training log, challenge progress), of
 * the badge list and of a training report (a metric's chart, the power profile, the heart-rate zones):
 * draws [content]. Its callers hand on whether the user is a contributor (the report: has Plus) and
 * the navigator; nothing they show depends on either.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ModalSheet(content: @Composable () -> Unit, isConnectedUser: Boolean, navigator: NavigationController) {
    content()
}
