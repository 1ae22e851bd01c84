package app.profile

import com.jalrilia.api.RemoteRepositoryException

/**
 * The Nothing return type means no error is ever mapped to a value.
 */
val HeartRateErrorMapper: (RemoteRepositoryException) -> Nothing = {
    /*
     * The heart-rate request flow rethrows errors unchanged.
     */
    throw it
}
