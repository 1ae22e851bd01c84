/*
 * Each call starts a new coroutine in the given scope to refresh the coordinator, without waiting
 * for it.
 */
package app.challenge.ui2

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RefreshEventAction(private val scope: CoroutineScope, private val coordinator: ChallengeCoordinator) : () -> Unit {

    override fun invoke() {
        scope.launch { coordinator.refresh() }
    }
}
