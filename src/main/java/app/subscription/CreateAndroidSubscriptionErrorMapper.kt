/*
 * Rethrows the create-subscription RemoteRepositoryException unchanged; the Nothing return type
 * means it never returns normally.
 */
package app.subscription

import com.jalrilia.api.RemoteRepositoryException

internal object CreateAndroidSubscriptionErrorMapper : (RemoteRepositoryException) -> Nothing {
    override fun invoke(exception: RemoteRepositoryException): Nothing = throw exception
}
