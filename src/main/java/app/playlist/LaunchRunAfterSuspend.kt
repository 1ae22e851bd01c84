/*
 * A no-argument callback that launches a coroutine on the given scope, calls hide() on the
 * coordinator and only then calls onNavigateBack.
 */
package app.playlist

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchRunAfterSuspend(
    private val scope: CoroutineScope,
    private val repository: ChallengeCoordinator,
    private val onNavigateBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            repository.hide()
            onNavigateBack()
        }
    }
}
