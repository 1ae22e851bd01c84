/*
 * Wires the purchase API into a RemoteRepository, passing monitoring, configuration and session
 * store in the order RemoteRepository takes them; purchaseService stays public for callers.
 */
package store

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import purchase.PurchaseApi

/** The purchases' repository, on the purchase API. */
class PurchaseRepository(
    jalriliaContext: AppConfig,
    applicationMonitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    val purchaseService: PurchaseApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    /**
     * A fixed string, so renaming the class leaves this name unchanged.
     */
    override fun repositoryName(): String = "PurchaseRepository"
}
