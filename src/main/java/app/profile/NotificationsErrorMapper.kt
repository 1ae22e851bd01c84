package app.profile

import com.jalrilia.api.RemoteRepositoryException

/**
 * The Nothing return type means no error is ever mapped to a value.
 */
val NotificationsErrorMapper: (RemoteRepositoryException) -> Nothing = {
    /*
     * The notifications request flow rethrows errors unchanged.
     */
    throw it
}
