/*
 * Exposes profile and notification calls on AccountApi as cold flows, each built by a small helper
 * class in this package that sends one request through RemoteRepository.requestFlow and emits the
 * results into the flow's collector. Because every method wraps its work in flow { }, nothing is
 * sent until the flow is collected, and each collection sends a new request. cachedProfile holds a
 * page of notifications that observeProfile reuses unless a refresh is forced. Successful profile
 * and username updates are also pushed into applicationStateHandler.
 */
package app.profile

import com.jalrilia.api.helper.model.me.ParametersModel
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core2.NotificationItem
import app.network.AccountApi
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.PrivacyModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import com.jalrilia.training.user.UserObject

class ProfileRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val applicationStateHandler: ApplicationStateHandler,
    val profileService: AccountApi,
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    /**
     * The constructor parameter is only passed to the superclass, so it is kept here for helpers
     * such as UpdateParametersCoroutine that need the config.
     */
    val jalriliaContext2: AppConfig = jalriliaContext

    /**
     * Holds a notification page, not profile data; null means nothing is cached, which makes
     * observeProfile send a request.
     */
    var cachedProfile: ResourcePaginated<NotificationItem>? = null

    override fun repositoryName(): String {
        return "ProfileRepository"
    }

    fun observeProfile(forceRefresh: Boolean, cachedPaging: ResourcePaginated<NotificationItem>): Flow<ResourcePaginated<NotificationItem>> {
        // Copying the mutable property to a local lets the compiler smart-cast it to non-null in
        // the else branch and keeps the checked value and the used value the same.
        val profile = cachedProfile
        return if (forceRefresh || profile == null) {
            flow { NotificationsRequest(this@ProfileRepository, cachedPaging).collect(this) }
        } else {
            // No request is built here; the cached page is handed to ScopeRunner along with this
            // flow's collector.
            flow { ScopeRunner(profile).run(this) }
        }
    }

    /** The user's profile, stored in the application state as it arrives. */
    fun fetchProfile(): Flow<ProfileData?> = flow { loadProfile(this) }

    fun updateMyProfile(profile: ProfileData): Flow<Any?> = flow { UpdateMyProfileCoroutine(this@ProfileRepository, profile).invoke(this) }

    /**
     * The helper writes to a FlowCollector<Any?>, so the flow is built untyped and each item is
     * cast back to UserObject?; any other emitted type throws ClassCastException on collection.
     */
    fun updateUsername(username: String): Flow<UserObject?> = flow<Any?> { UpdateUsernameCoroutine(this@ProfileRepository, username).invoke(this) }.map { it as UserObject? }

    fun updateParameters(model: ParametersModel): Flow<Any?> = flow { UpdateParametersCoroutine(this@ProfileRepository, model).invoke(this) }

    fun updateConfidentiality(model: PrivacyModel): Flow<Any?> = flow { UpdateConfidentialityCoroutine(this@ProfileRepository, model).invoke(this) }

    fun updateNotifications(model: NotificationsModel): Flow<Any?> = flow { SaveNotificationsCoroutine(this@ProfileRepository, model).invoke(this) }

    /** Marks the notifications read; the cached page is dropped once the request succeeds. */
    fun markNotificationsRead(): Flow<Any?> = flow { markNotificationsRead(this) }
}
