/*
 * Sends app parameters to the server like the other update helpers, but passes explicit
 * RemoteRepositoryParams to requestFlow instead of its defaults, then forwards every response to
 * the caller's collector.
 */
package app.profile

import app.network.RemoteRepository
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.api.helper.model.me.ParametersModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UpdateParametersCoroutine(
    private val owner: ProfileRepository,
    private val model: ParametersModel,
) {
    suspend fun invoke(scopeContext: FlowCollector<Any?>) {
        val call = owner.profileService.updateParameters(model)
        val appConfig = owner.jalriliaContext2
        // monitorException follows the isDebug flag of the repository's AppConfig, while
        // clearSessionOnUnauthorizedResponse is always true for this call.
        val params = RemoteRepository.RemoteRepositoryParams(
            monitorException = appConfig.isDebug,
            clearSessionOnUnauthorizedResponse = true,
        )
        val flow = owner.requestFlow<ParametersModel, ParametersModel>(call, "updateParameters", onErrorResponse = RethrowHandler, args = params)
        scopeContext.emitAll(flow)
    }

    /**
     * Passed as onErrorResponse; it can only throw the exception it is given, never return a
     * value.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }
}
