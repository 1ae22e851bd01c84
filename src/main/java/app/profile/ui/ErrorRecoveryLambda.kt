/*
 * A suspend handler that takes a flow collector and a nullable throwable. It emits nothing and
 * reports the throwable together with the model's episodesState.
 */
package app.profile.ui

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.profile.contents.UserContentsPageViewModel
import app.errors.ErrorReporter

class ErrorRecoveryLambda(private val model: UserContentsPageViewModel) : suspend (FlowCollector<Unit?>, Throwable?) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Unit?>, th: Throwable?) {
        ErrorReporter.postError(th, model.episodesState)
    }
}
