package app.profile

import com.jalrilia.api.RemoteRepositoryException

/**
 * The Nothing return type means no error is ever mapped to a value.
 */
val OAuthErrorMapper: (RemoteRepositoryException) -> Nothing = {
    /*
     * The OAuth request flow rethrows errors unchanged.
     */
    throw it
}
