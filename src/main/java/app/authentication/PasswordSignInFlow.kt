/*
 * Signs in with email and password and passes each returned user to the caller's collector. The
 * old session is cleared when collection starts. Each user is then made the current user before
 * its token and id are saved.
 */
package app.authentication

import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class PasswordSignInFlow(
    private val authFlow: AuthenticationController,
    private val email: String,
    private val password: String
) {
    /**
     * Must run inside a flow builder; the collector receives users only after the side effects in
     * onEach.
     */
    suspend fun load(collector: FlowCollector<UserObject>) {
        authFlow.authenticationService
            .signIn(
                email,
                password,
                authFlow.deviceIdentifierProvider.getDeviceIdentifier()
            ).let { networkCall ->
                collector.emitAll(
                    authFlow.requestFlow<UserObject, UserObject>(networkCall, "signInWithPassword", onErrorResponse = { PasswordSignInErrorMapper(it) })
                        .onStart {
                            // The session is cleared before the request runs, so a failed sign-in
                            // leaves the user signed out.
                            authFlow.tokenManager.clear()
                        }
                        .onEach { user ->
                            authFlow.applicationStateHandler.updateUser(user)
                            // Saves the session after updateUser, keeping the same order as the
                            // other sign-in paths.
                            authFlow.tokenManager.saveSession(user.getAccessToken(), user.id)
                        }
                )
            }
    }
}
