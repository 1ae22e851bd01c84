/*
 * Rethrows any RemoteRepositoryException it receives unchanged; declared Nothing, invoke never
 * returns normally.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException

internal object NotificationsErrorThrower : (RemoteRepositoryException) -> Unit {
    override fun invoke(exption: RemoteRepositoryException): Nothing {
        throw exption
    }
}
