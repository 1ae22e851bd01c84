/*
 * Turns a failed third-party sign-in response into an AuthenticationException, chosen by status
 * code. It throws rather than returns.
 */
package app.authentication

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.authentication.AuthenticationException

object ThirdPartySignInErrorMapper : (RemoteRepositoryException) -> Throwable {
    override fun invoke(e: RemoteRepositoryException): Throwable {
        val authError = AuthError.values()
            .firstOrNull { e.statusCode in it.codes }
        throw AuthenticationException(authError, e)
    }
}
