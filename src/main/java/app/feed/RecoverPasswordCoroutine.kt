/*
 * Sends a password-recovery request for an email and forwards the resulting Unit emissions into
 * the given collector.
 */
package app.feed

import kotlinx.coroutines.flow.FlowCollector

internal object RecoverPasswordCoroutine {
    suspend fun recoverPassword(owner: UserRepository, email: String, collector: FlowCollector<Unit>) {
        val call = owner.userService.recoverUser(email)
        owner.requestFlow<Unit, Unit>(call, "recoverPassword").collect(collector)
    }
}
