package me

import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.trainingLog.TrainingLogViewModel

class ErrorHandlingLambda(private val viewModel: TrainingLogViewModel) {
    /**
     * The collector is unused, so nothing is emitted. The error only goes to ErrorReporter with
     * top3State.
     */
    suspend operator fun invoke(collector: FlowCollector<Any>, throwable: Throwable) {
        ErrorReporter.report(throwable, viewModel.top3State)
    }
}
