/*
 * Sends privacy settings to the server and forwards every response that requestFlow emits straight
 * to the caller's collector, without touching application state.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.api.helper.model.me.PrivacyModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UpdateConfidentialityCoroutine(
    private val owner: ProfileRepository,
    private val model: PrivacyModel,
) {
    suspend fun invoke(scopeContext: FlowCollector<Any?>) {
        val call = owner.profileService.updatePrivacy(model)
        val flow = owner.requestFlow<PrivacyModel, PrivacyModel>(call, "updateConfidentiality", onErrorResponse = RethrowHandler)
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
