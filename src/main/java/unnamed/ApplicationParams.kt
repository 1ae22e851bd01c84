package unnamed

import app.core.DeviceType2

/**
 * What the older screens ask about the app they run in, answered from the app's configuration
 * (AppConfig, through [UserManager.config]). The subscription switches stay on: a subscription is
 * required and offered, and billing runs; no sport is open on trial unless listed here.
 */
class ApplicationParams private constructor() {

    private val flavor: DeviceType2?
        get() = UserManager.config?.flavorType

    /** The app's name and key as the backend knows them; null until the configuration is known. */
    val jalriliaFeatureName: String?
        get() = UserManager.config?.appName

    val jalriliaAppKey: String?
        get() = UserManager.config?.applicationKey

    /** Sports whose paid videos a trial opens. */
    val trialSports: List<String> = emptyList()

    /** Training needs a subscription. */
    fun isEnabled(): Boolean = true

    fun isBillingEnabled(): Boolean = true

    fun canShowSubscription(): Boolean = true

    fun isPartnerApp(): Boolean = flavor == DeviceType2.TUNTURI_MOBILE || isSdk()

    fun isSdk(): Boolean = flavor == DeviceType2.TECHNOGYM_EMBEDDED

    fun isOwnBrand(): Boolean = !isPartnerApp()

    fun isBasicAccount(): Boolean = false

    fun isRestricted(): Boolean = false

    fun isGeonauteLoginEnabled(): Boolean = false

    fun hasFixedEquipment(): Boolean = false

    fun hasFixedDeviceType(): Boolean = false

    fun hasFixedConnection(): Boolean = false

    companion object {
        private val INSTANCE = ApplicationParams()

        @JvmStatic
        fun getInstance(): ApplicationParams = INSTANCE
    }
}
