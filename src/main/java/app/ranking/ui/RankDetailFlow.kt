/*
 * Wraps an upstream flow so that RankDetailCollector folds each element into the rank view model's
 * uiState and then emits Unit downstream.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Unit

class RankDetailFlow(
    private val upstream: Flow<*>,
    private val viewModel: RankViewModel,
    private val user: UserObject?,
) : Flow<Unit> {
    override suspend fun collect(downstream: FlowCollector<Unit>) {
        upstream.collect(RankDetailCollector(downstream, viewModel, user))
    }
}
