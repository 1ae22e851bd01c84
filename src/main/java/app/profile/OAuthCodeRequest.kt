/*
 * Requests an OAuth authorization code from the profile service and emits the repository's
 * AuthCodeModel flow into the caller's collector; OAuthErrorMapper rethrows errors unchanged.
 */
package app.profile

import com.jalrilia.api.helper.model.me.AuthCodeModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class OAuthCodeRequest(
    private val repository: ProfileRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repository.profileService.getOAuthCode()
        val flow = repository.requestFlow<AuthCodeModel, AuthCodeModel>(
            response,
            "getOAuthCode",
            onErrorResponse = OAuthErrorMapper,
        )
        collector.emitAll(flow)
    }
}
