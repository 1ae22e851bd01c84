/*
 * Turns a failed password sign-in response into an AuthenticationException. It throws that
 * exception rather than returning it.
 */
package app.authentication

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.authentication.AuthenticationException

object PasswordSignInErrorMapper : (RemoteRepositoryException) -> Throwable {
    override fun invoke(e: RemoteRepositoryException): Throwable {
        // This picks the first AuthError whose codes include the status; an unlisted status gives
        // null.
        val authError = AuthError.values()
            .firstOrNull { e.statusCode in it.codes }
        throw AuthenticationException(authError, e)
    }
}
