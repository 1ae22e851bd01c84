/*
 * Abstract base activity that ties subscription billing, ads, push messaging, analytics and unit
 * preferences to a shared application state handler. Subclasses supply all collaborators through
 * the abstract getters. onCreate initializes the billing delegate with this activity as its
 * callbacks, passes the launch intent's link into the state, sets the Compose content, registers
 * the activity and sets up the ads manager. Billing results return through onStatusChanged and
 * onPurchaseToken, which turn them into state updates and queued info or error messages.
 * onNewIntent repeats the intent handling for intents that arrive later.
 */
package app

import app.remotedisplay.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.settings.ApplicationStateHandler
import com.batch.android.Batch
import com.jalrilia.R
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.subscription.SubscriptionException
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.StoreProduct
import app.device2.DeviceIdentifierProvider
import app.device2.DeviceRepository
import kotlinx.coroutines.flow.update
import logging.AppLogger
import app.devicedata.ErrorMessages
import app.auth2.AuthInterceptor
import registry.ActivityRegistry
import app.core2.AdsManager
import app.core2.AppUtils
import app.core2.NotificationItem
import android.net.Uri
import app.core2.ResistanceConstants
import app.subscription.PurchaseCallbacks
import app.subscription.SubscriptionBilling
import app.subscription.SubscriptionContainer
import app.subscription.SubscriptionListener
import app.subscription.SubscriptionRepository
import app.subscription.SubscriptionStatus
import checksum.UnitFormatter
import androidx.compose.material3.ColorScheme
import java.util.Locale

abstract class BaseMainActivity : FragmentActivity(), SubscriptionListener, PurchaseCallbacks {
    /**
     * Billing delegate owned by this activity. The purchase entry points below forward to it, and
     * it is initialized in onCreate.
     */
    val subscriptionDelegate = SubscriptionBilling()
    /**
     * Obtained when the activity is constructed. onCreate first initializes it, then configures
     * it, then may override its base URL.
     */
    val adsManager: AdsManager = AdsManager.getInstance()

    abstract fun getSdkConfig(): AuthSessionStore

    abstract fun getAppSettings(): DeviceIdentifierProvider

    abstract fun getUserInfo(): AppConfig

    abstract fun getPreferences(): DeviceRepository

    abstract fun getAuthInterceptor(): AuthInterceptor

    abstract fun getBillingClient(): SubscriptionRepository

    abstract fun getMainStateHolder(): ApplicationStateHandler

    abstract fun getErrorReporter(): ApplicationMonitoring

    abstract fun getSplashContent(): ColorScheme

    abstract fun getLoadingContent(): ColorScheme

    final override fun startSubscription(activity: Activity, productId: String, product: StoreProduct) {
        subscriptionDelegate.startSubscription(activity, productId, product)
    }

    final override fun restorePurchase() {
        subscriptionDelegate.restorePurchase()
    }

    /**
     * Stores the token as the user context's local purchase token inside an atomic state update.
     * The logger is tagged before each log line.
     */
    final override fun onPurchaseToken(token: String) {
        val stateHandler = getMainStateHolder()
        stateHandler.state.update { state ->
            AppLogger.logger.tag("ApplicationStateHandler")
            AppLogger.logger.log("[UserContext]: Purchase Token updated")
            state.copy(
                userContext = stateHandler.state.value.userContext.copy(localPurchaseToken = token)
            )
        }
    }

    final override fun subscribe(activity: Activity, product: StoreProduct) {
        subscriptionDelegate.subscribe(activity, product)
    }

    final override fun onStatusChanged(status: SubscriptionStatus, container: SubscriptionContainer?, isVip: Boolean, messageRes: Int?) {
        // The progress flag is true only for IN_PROGRESS. Every other status, including SUCCEED
        // and FAILURE, clears it.
        if (status == SubscriptionStatus.IN_PROGRESS) {
            getMainStateHolder().setSubscriptionInProgress(true)
        } else {
            getMainStateHolder().setSubscriptionInProgress(false)
        }
        
        if (status == SubscriptionStatus.SUCCEED) {
            // A success is also sent to the error reporter as a SubscriptionException, so both
            // outcomes appear there.
            getErrorReporter().recordException(SubscriptionException("Succeed to subscribe"))
            getMainStateHolder().updateSubscription(container)
            
            // isVip selects the restoration success text over the plain subscription success text.
            // Either one is queued as an info message.
            if (isVip) {
                getMainStateHolder().setPendingRequest(ErrorMessages.info(getString(R.string.alert_restoration_subscription_success)))
            } else {
                getMainStateHolder().setPendingRequest(ErrorMessages.info(getString(R.string.alert_subscription_success)))
            }
        }
        
        if (status == SubscriptionStatus.FAILURE) {               
            getErrorReporter().recordException(SubscriptionException("Failed to subscribe"))
            // A failure shows the specific message resource when one is given, otherwise the
            // generic subscription error. Statuses other than SUCCEED and FAILURE queue no
            // message.
            if (messageRes != null) {
                getMainStateHolder().setPendingRequest(ErrorMessages.error(getString(messageRes)))
            } else {
                getMainStateHolder().setPendingRequest(ErrorMessages.error(getString(R.string.alert_subscription_error)))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Content is drawn edge to edge behind the system bars; the main screen adds system bar
        // padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // This activity is passed both as host and as callbacks, so billing results come back to
        // onStatusChanged.
        subscriptionDelegate.initialize(
            this,
            lifecycle,
            getErrorReporter(),
            getMainStateHolder(),
            getPreferences(),
            getBillingClient(),
            getUserInfo(),
            this
        )

        // Batch holds in-app messages instead of displaying them automatically.
        Batch.Messaging.setDoNotDisturbEnabled(true)

        // Data and action may both be null when the activity is started without them; a push's
        // url (handed on by the splash) is opened as the activity's link.
        getMainStateHolder().onIntentReceived(
            linkOf(intent),
            intent?.action
        )

        // The dev-build flag is copied into the application state as debug.
        val isDevBuild = AppUtils.isDevBuild(this)
        getMainStateHolder().state.update { currentState ->
            currentState.copy(
                debug = isDevBuild
            )
        }

        val data = intent.data
        if (data != null) {
            data.toString()
        }

        // The system theme chooses the content: splash content in dark mode, loading content
        // otherwise. Because it is read in composition, a theme change swaps it.
        setContent {
            val isDarkMode = isSystemInDarkTheme()
            MainContent(
                loadingContent = if (isDarkMode) getSplashContent() else getLoadingContent(),
                refreshCallback = RefreshCallback(this)
            )
        }

        ActivityRegistry.getInstance().register(this)

        // Tracking is tied to the device identifier from the subclass's settings.
        Analytics.track(this, getAppSettings().getDeviceIdentifier())

        // Initialize comes before configure; both take the default locale's language as it is at
        // creation time.
        adsManager.initialize(
            this,
            getSdkConfig(),
            null,
            Locale.getDefault().language
        )

        adsManager.configure(
            this,
            getSdkConfig(),
            getAuthInterceptor(),
            application = getUserInfo().appName,
            applicationKey = getUserInfo().applicationKey,
            applicationSecret = getUserInfo().applicationSecret,
            language = Locale.getDefault().language
        )

        // Development backend is used for dev builds or legacy configurations
        if (AppUtils.isDevBuild(this) || getUserInfo().isLegacy) {
            // Set after configure, so this URL replaces whatever base URL configuration chose, for
            // dev builds and legacy configs alike.
            adsManager.baseUrl = API_DEV_URL
        }

        loadUnitPreferences()
    }

    /**
     * Batch sees the new intent first. The state handler then receives its link and action,
     * followed by the full intent.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Batch.onNewIntent(this, intent)

        getMainStateHolder().onIntentReceived(
            linkOf(intent),
            intent.action
        )

        getMainStateHolder().updateIntent(intent)
    }

    /** The intent's link, else the url of the push that the splash hands on (the app's scheme when it has none). */
    private fun linkOf(intent: Intent?): Uri? = intent?.data
        ?: intent?.getStringExtra("extra_notification_url_scheme")?.let { Uri.parse(NotificationItem.buildUrl(it, packageName)) }
    
    /**
     * Only the exact value "watts" selects watts for cycling; the default "kph" or any other value
     * selects km/h. Running works the same way: only "time/km" gives time per km.
     */
    fun loadUnitPreferences() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        UnitFormatter.getInstance().cyclingMode = if (preferences.getString(
                "cycling_units",
                "kph"
            ) == "watts") UnitModeCycling.WATTS else UnitModeCycling.KMH

        UnitFormatter.getInstance().runningMode = if (preferences.getString(
                "running_units",
                "kph"
            ) == "time/km") UnitModeRunning.TPK else UnitModeRunning.KMH
    }

    /**
     * Clears the stored link and action, and re-identifies analytics with the device identifier.
     * It then resets the resistance constants, clears the SDK session store and removes the Batch
     * user identifier. Finally it calls onRestart on this activity directly.
     */
    fun resetUserSession() {
        getMainStateHolder().onIntentReceived(null, null)

        Analytics.identify(this, getAppSettings().getDeviceIdentifier())

        ResistanceConstants.reset()

        getSdkConfig().clear()

        Batch.User.editor().setIdentifier(null)

        onRestart()
    }

    companion object {
        /**
         * Base URL used for dev builds and legacy configurations.
         */
        private const val API_DEV_URL = "https://api.dev-backend.example/v3/"
    }
}
