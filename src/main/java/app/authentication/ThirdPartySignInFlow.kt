/*
 * Signs in with a token from an outside provider and emits the resulting user. It clears the saved
 * intent and session first, then stores the new user and session.
 */
package app.authentication

import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ThirdPartySignInFlow(
    private val authFlow: AuthenticationController,
    private val provider: AuthProvider,
    private val token: String
) {
    suspend fun load(collector: FlowCollector<UserObject>) {
        // Each supported provider has its own endpoint; any other AuthProvider value throws
        // NotImplementedError before any request or state change.
        val networkCall = when (provider) {
            AuthProvider.GOOGLE -> authFlow.authenticationService.loginGoogle(token)
            AuthProvider.DECATHLON -> authFlow.authenticationService.loginDecathlon(token)
            AuthProvider.STRAVA -> authFlow.authenticationService.loginStrava(token)
            AuthProvider.TECHNOGYM -> authFlow.authenticationService.loginTechnogym(token)
            else -> throw NotImplementedError("signInWithProvider is not implemented for $provider")
        }
        collector.emitAll(
            authFlow.requestFlow<UserObject, UserObject>(networkCall, "signInWithThirdParty", onErrorResponse = { ThirdPartySignInErrorMapper(it) })
                .onStart {
                    // The stored intent and token are reset only once collection starts, not when
                    // the call is built.
                    authFlow.applicationStateHandler.updateIntent(null)
                    authFlow.tokenManager.clear()
                }
                .onEach { user ->
                    authFlow.applicationStateHandler.updateUser(user)
                    // Each emitted user becomes current before its token is saved.
                    authFlow.tokenManager.saveSession(user.getAccessToken(), user.id)
                }
        )
    }
}
