package com.jalrilia.tunturiroutes

import android.os.Bundle
import androidx.compose.material3.ColorScheme
import app.auth2.AuthInterceptor
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core2.ResistanceConstants
import app.device2.DeviceIdentifierProvider
import app.device2.DeviceRepository
import app.di.GeneratedActivity
import app.settings.ApplicationStateHandler
import app.state.UserContext
import app.subscription.SubscriptionRepository
import app.ui.theme.AppTheme

/**
 * The main screen (the splash screen opens it, or a link that starts the program). The activity component fills the fields
 * (ActivityComponentImpl.injectActivity), and BaseMainActivity reads them through its getters.
 */
class MainActivity : GeneratedActivity() {
    lateinit var deviceRepository: DeviceRepository
    lateinit var deviceIdentifierRepository: DeviceIdentifierProvider
    lateinit var appConfig: AppConfig
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var tokenManager: AuthSessionStore
    // Its Kotlin getter is renamed: getAuthInterceptor() is BaseMainActivity's.
    @get:JvmName("injectedAuthInterceptor")
    lateinit var authInterceptor: AuthInterceptor
    lateinit var applicationMonitoring: ApplicationMonitoring
    lateinit var applicationStateHandler: ApplicationStateHandler
    lateinit var userContext: UserContext

    /**
     * A link that starts the program opens this activity without the splash: it hands the training's screens the
     * user context and the stored user, as the splash does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ResistanceConstants.userSession = userContext
        ResistanceConstants.appContext = applicationContext
        ResistanceConstants.refreshUser()
    }

    override fun getSdkConfig(): AuthSessionStore = tokenManager

    override fun getAppSettings(): DeviceIdentifierProvider = deviceIdentifierRepository

    override fun getUserInfo(): AppConfig = appConfig

    override fun getPreferences(): DeviceRepository = deviceRepository

    override fun getAuthInterceptor(): AuthInterceptor = authInterceptor

    override fun getBillingClient(): SubscriptionRepository = subscriptionRepository

    override fun getMainStateHolder(): ApplicationStateHandler = applicationStateHandler

    override fun getErrorReporter(): ApplicationMonitoring = applicationMonitoring

    /** The dark theme's colours (BaseMainActivity picks this one in dark mode). */
    override fun getSplashContent(): ColorScheme = AppTheme.darkColors

    override fun getLoadingContent(): ColorScheme = AppTheme.lightColors
}
