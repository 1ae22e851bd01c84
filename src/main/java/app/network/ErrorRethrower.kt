/*
 * Default error handler that rethrows every exception it receives.
 */
package app.network

object ErrorRethrower : (com.jalrilia.api.RemoteRepositoryException) -> Unit {
    override fun invoke(e: com.jalrilia.api.RemoteRepositoryException) { throw e }
}
