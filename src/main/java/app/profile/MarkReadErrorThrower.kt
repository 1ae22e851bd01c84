/*
 * Rethrows any RemoteRepositoryException it receives unchanged, so invoke never returns normally.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException

internal object MarkReadErrorThrower : (RemoteRepositoryException) -> Unit {
    override fun invoke(exption: RemoteRepositoryException): Nothing {
        throw exption
    }
}
