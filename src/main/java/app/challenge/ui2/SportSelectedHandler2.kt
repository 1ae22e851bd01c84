/*
 * Each sport selection starts a coordinator data fetch in the given scope and returns without
 * waiting for it.
 */
package app.challenge.ui2

import app.compose.ChallengeCoordinator
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SportSelectedHandler2(
    private val scope: CoroutineScope,
    private val coordinator: ChallengeCoordinator
) : (JalriliaSport) -> Unit {

    override fun invoke(sport: JalriliaSport) {
        scope.launch { coordinator.fetchData() }
    }
}
