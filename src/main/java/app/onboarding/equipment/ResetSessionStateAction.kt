/*
 * Suspend block that calls requestFocus on whichever FocusRequester sessionState holds when the
 * block runs, not when it was built.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class ResetSessionStateAction(
    private val sessionState: MutableState<FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.sessionState.value.requestFocus()
    }
}
