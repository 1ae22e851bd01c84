package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine scopes that live as long as the application.
 */
object AppScopes {
    /**
     * Runs the backend calls; one failing call does not cancel the others.
     */
    val shared: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
