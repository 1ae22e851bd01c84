/*
 * Passes a thrown exception and the view model's load-state holder to ErrorReporter.report, which
 * decides what to record there.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

class LoadErrorReporter(
    private val viewModel: RankViewModel,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        ErrorReporter.report(throwable, viewModel.mutableLoadState)
    }
}
