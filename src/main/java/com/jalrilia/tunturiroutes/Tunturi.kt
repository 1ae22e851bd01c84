package com.jalrilia.tunturiroutes

import android.content.pm.ApplicationInfo
import app.core.AppConfig
import app.core.DeviceType2
import app.core2.AppUtils
import app.di.GeneratedApplication
import app.di.SubscriptionPlan
import com.jalrilia.R
import com.jalrilia.training.Keys
import java.util.Locale

/**
 * The app's Application (named in the manifest). GeneratedApplication injects it on create, and
 * the DI component hands out [jalriliaContext] as the app's configuration.
 */
class Tunturi : GeneratedApplication() {
    private val config: AppConfig by lazy {
        val isDebug = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val isDevBuild = AppUtils.isDevBuild(this)
        val info = packageManager.getPackageInfo(packageName, 0)
        // The keys come from the native library (the dev backend's in a dev build); a key it does
        // not give stays empty.
        AppConfig(
            applicationId = packageName,
            appName = getString(R.string.app_name),
            applicationToken = (if (isDevBuild) Keys.tunturiDevApplicationToken() else Keys.tunturiApplicationToken()) ?: "",
            applicationKey = (if (isDevBuild) Keys.tunturiDevApplicationKey() else Keys.tunturiApplicationKey()) ?: "",
            applicationSecret = (if (isDevBuild) Keys.tunturiDevApplicationSecret() else Keys.tunturiApplicationSecret()) ?: "",
            stravaApplicationId = Keys.stravaTunturiApiClientId() ?: "",
            stravaApplicationSecret = Keys.stravaTunturiApiClientSecret() ?: "",
            version = info.versionName ?: "",
            versionCode = info.versionCode,
            products = setOf(SubscriptionPlan.MONTHLY, SubscriptionPlan.YEARLY),
            region = Locale.getDefault().country,
            isDebug = isDebug,
            isDevBuild = isDevBuild,
            crashReportingEnabled = !isDebug,
            flavorType = DeviceType2.TUNTURI_MOBILE
        )
    }

    override fun getBuildConfig(): AppConfig = config

    override fun getAdjustToken(): String? = Keys.adjustTunturiApplicationToken()

    fun jalriliaContext(): AppConfig = config
}
