/*
 * Acts as a suspending flow error callback that reports each caught error together with the view
 * model's recent state; the collector argument is ignored.
 */
package app.content.actions

import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.errors.ErrorReporter

internal class UserContentErrorHandler(
    private val model: UserContentViewModel,
) : suspend (FlowCollector<*>?, Throwable?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<*>?,
        error: Throwable?,
    ) {
        ErrorReporter.postError(error, model.recentState)
    }
}
