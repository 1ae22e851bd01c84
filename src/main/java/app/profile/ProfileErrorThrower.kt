/*
 * Rethrows any RemoteRepositoryException it receives unchanged, so invoke never returns normally.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException

internal object ProfileErrorThrower : (RemoteRepositoryException) -> Unit {
    override fun invoke(exption: RemoteRepositoryException): Nothing {
        throw exption
    }
}
