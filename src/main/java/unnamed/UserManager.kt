package unnamed

import app.core.AppConfig
import app.profile.ProfileRepository
import app.subscription.GetSubscriptionCall
import app.subscription.SubscriptionRepository
import app.subscription.isMissingEndDate
import app.state.ApplicationState
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The older screens' view of the signed-in user. It keeps nothing of its own: the user, the
 * session and the subscription come from what the app holds (the session store and the
 * application state that the subscription requests fill), handed in by [attach] from the main
 * activity. Before that, and whenever the server has not said so, the user is neither premium nor
 * on trial.
 */
object UserManager {

    /** Told when [fetchUser] has refreshed the user. */
    fun interface RequestListener {
        fun onUserFetched(user: UserObject?)
    }

    private var repository: SubscriptionRepository? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Set once the store's purchase flow has completed a purchase on this device. */
    @JvmStatic
    var isSubscriber: Boolean = false

    @JvmStatic
    var requestListener: RequestListener? = null

    /** The user's profile on the server (settings, OAuth codes); null before [attach]. */
    var profileRepository: ProfileRepository? = null
        private set

    @JvmStatic
    fun attach(subscriptionRepository: SubscriptionRepository, profileRepository: ProfileRepository? = null) {
        repository = subscriptionRepository
        this.profileRepository = profileRepository
    }

    val config: AppConfig?
        get() = repository?.jalriliaContext

    /** This device's identifier, as the backend knows it; null before [attach]. */
    val deviceIdentifier: String?
        get() = repository?.cacheStore?.getDeviceIdentifier()

    private val state: ApplicationState?
        get() = repository?.applicationStateHandler?.stateFlow?.value

    val user: UserObject?
        get() = state?.userContext?.apiLoadedUser

    /** The signed-in user's id, or -1. */
    @JvmStatic
    val userId: Int
        get() = user?.id ?: repository?.tokenManager?.userId ?: -1

    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() = user != null

    @JvmStatic
    fun isLoggedIn(): Boolean = isLoggedIn

    /** Whether a purchase (web, store or in-app) is running; null while nothing is known. */
    @JvmStatic
    fun isPremium(): Boolean? {
        if (isSubscriber) return true
        val context = state?.userContext ?: return null
        return context.subscription?.let { context.isMissingPurchaseInfo() }
    }

    /** Whether the trial's end date is still ahead; null while nothing is known. */
    @JvmStatic
    fun isTrialActive(): Boolean? =
        state?.userContext?.subscription?.let { it.trial?.endDateUnixTimestamp.isMissingEndDate() }

    /** Whether the user's equipment maker grants the VIP access (from the subscription). */
    val isVipManufacturer: Boolean
        get() = state?.userContext?.subscription?.isVipManufacturer == true

    /** True while the device has no network: only downloaded videos can be played. */
    @JvmStatic
    fun isOfflineMode(): Boolean = state?.isNetworkConnected == false

    @JvmStatic
    fun getSubscriptionInfo(): String = state?.userContext?.subscription?.summarize() ?: "EMPTY"

    /**
     * Asks the server for the user's subscription again (the answer goes into the application
     * state), then hands the user to [requestListener]. A failed request leaves the state as it
     * was.
     */
    @JvmStatic
    fun fetchUser() {
        scope.launch {
            refreshSubscription()
            requestListener?.onUserFetched(user)
        }
    }

    suspend fun refreshSubscription() {
        val repository = repository ?: return
        try {
            withContext(Dispatchers.IO) { GetSubscriptionCall(repository).collect { } }
        } catch (e: Exception) {
            repository.applicationMonitoring.recordException(e)
        }
    }

    /** Ends the session: the stored token and user are cleared, and so is the store's purchase flag. */
    @JvmStatic
    fun logout() {
        isSubscriber = false
        repository?.tokenManager?.clear()
    }
}
