package me

import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.trainingLog.TrainingLogViewModel

class ErrorHandlingLambda(private val viewModel: TrainingLogViewModel) : suspend (FlowCollector<Unit>, Throwable?) -> Unit {
    /**
     * The collector is unused, so nothing is emitted. The error only goes to ErrorReporter with
     * top3State; a completion without error reports nothing.
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, throwable: Throwable?) {
        ErrorReporter.postError(throwable, viewModel.top3State)
    }
}
