/*
 * A suspending operator that, when invoked, calls start on the coordinator supplied at
 * construction.
 */
package app.contentdetails

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope

class PageLoadContinuation( private val pageSource: ChallengeCoordinator) {
    suspend operator fun invoke(scope: CoroutineScope) {
        pageSource.start()
    }
}
