package ads

/**
 * Whether advertisements are shown: on by default, switched by the guest login and for the partner's user, set back
 * to on when the session is reset; the advertisement reminder reads it.
 */
object AdSettings {
    @Volatile
    var adsEnabled: Boolean = true
        private set

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    fun resetFlag() {
        adsEnabled = true
    }

    /** The reminder is shown while ads are on; [override] wins when given. */
    fun isEligible(user: Any?, override: Boolean?): Boolean = override ?: adsEnabled
}
