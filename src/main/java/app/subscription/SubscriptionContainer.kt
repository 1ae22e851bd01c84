package app.subscription

import d9.b_2

data class SubscriptionContainer(

    @b_2("sub")
    val sub: SubscriptionInfo? = null,

    @b_2("trial")
    val trial: Trial? = null,

    @b_2("apple_in_app")
    val appleInApp: AppleInApp? = null,

    @b_2("android_in_app")
    val androidInApp: AndroidInApp? = null,

    @b_2("isVipManufacturer")
    val isVipManufacturer: Boolean? = null,

    @b_2("freemium")
    val freemium: Boolean? = null


) {
    /**
     * Lines keep insertion order, and identical lines collapse into one. isVipManufacturer is
     * never reported.
     */
    fun summarize(): String {

        val result = mutableSetOf<String>().apply {
            try {
                sub?.let { add("SUBSCRIPTION_WEB" + it.key) }
                appleInApp?.let { add("SUBSCRIPTION_APPLE" + it.key) }
                androidInApp?.let { add("SUBSCRIPTION_ANDROID" + it.key) }
                trial?.let { add("TRIAL" + it.key) }
                // Only an explicit true adds a line; null and false are both skipped.
                if (freemium == true) {
                    add("FREEMIUM: Active")
                }
            } catch (e: java.lang.Exception) {
                // Any exception drops the lines built so far and returns "ERROR".
                return@summarize "ERROR"
            }

        }
        if (result.isEmpty()) return "EMPTY"
        return result.joinToString(separator = "\n")
    }

    override fun toString(): String {
        return "Subscription(sub=$sub, trial=$trial, appleInApp=$appleInApp, androidInApp=$androidInApp, isVipManufacturer=$isVipManufacturer, isFreemium=$freemium)"
    }


}
