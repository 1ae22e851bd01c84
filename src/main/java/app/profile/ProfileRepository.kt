package app.profile

import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core2.NotificationItem
import app.network.AccountApi
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler
import Xh.P_2

class ProfileRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val applicationStateHandler: ApplicationStateHandler,
    val profileService: AccountApi,
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    /**
     * Keeps the constructor's AppConfig reachable, because that parameter is not a property.
     * UpdateParametersCoroutine reads its debug flag.
     */
    val jalriliaContext2: AppConfig = jalriliaContext

    /**
     * Despite its name, this holds a page of notification items. Null means nothing is cached yet.
     */
    var cachedProfile: ResourcePaginated<NotificationItem>? = null

    override fun repositoryName(): String {
        return "ProfileRepository"
    }

    /**
     * A forced refresh or an empty cache issues a new request with the given paging. Otherwise the
     * cached page is served through ScopeRunner.
     */
    fun observeProfile(forceRefresh: Boolean, cachedPaging: ResourcePaginated<out NotificationItem>?): P_2<Any?> {
        val profile = cachedProfile
        return if (forceRefresh || profile == null) {
            P_2(NotificationsRequest(this, cachedPaging))
        } else {
            P_2(ScopeRunner(profile))
        }
    }
}
