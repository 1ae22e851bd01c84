/*
 * Wraps an upstream flow so RankUserCollector writes each element into uiState. Unlike
 * RankDetailCollector, it uses a plain read-then-assign, so nothing retries.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Unit

class RankUserFlow(
    private val upstream: Flow<*>,
    private val viewModel: RankViewModel,
    private val user: UserObject?,
) : Flow<Unit> {
    override suspend fun collect(downstream: FlowCollector<Unit>) {
        upstream.collect(RankUserCollector(downstream, viewModel, user))
    }
}
