/*
 * Holds a user's subscription state as parsed by Gson, with every part optional. summarize lists
 * only the parts that are present, while toString prints all of them.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionContainer(

    @SerializedName("sub")
    val sub: SubscriptionInfo? = null,

    @SerializedName("trial")
    val trial: Trial? = null,

    @SerializedName("apple_in_app")
    val appleInApp: AppleInApp? = null,

    @SerializedName("android_in_app")
    val androidInApp: AndroidInApp? = null,

    @SerializedName("isVipManufacturer")
    val isVipManufacturer: Boolean? = null,

    @SerializedName("freemium")
    val freemium: Boolean? = null


) {
    fun summarize(): String {

        // The set drops duplicate lines and keeps insertion order, so web, Apple, Android, trial
        // and freemium lines come in that order; isVipManufacturer is not listed.
        val result = mutableSetOf<String>().apply {
            try {
                sub?.let { add("SUBSCRIPTION_WEB" + it.key) }
                appleInApp?.let { add("SUBSCRIPTION_APPLE" + it.key) }
                androidInApp?.let { add("SUBSCRIPTION_ANDROID" + it.key) }
                trial?.let { add("TRIAL" + it.formattedEndDate) }
                if (freemium == true) {
                    add("FREEMIUM: Active")
                }
            } catch (e: java.lang.Exception) {
                // Any exception thrown while reading keys or the trial end date turns the whole
                // summary into ERROR instead of a partial list.
                return@summarize "ERROR"
            }

        }
        // With every part null and freemium not true, the result is EMPTY.
        if (result.isEmpty()) return "EMPTY"
        return result.joinToString(separator = "\n")
    }

    override fun toString(): String {
        return "Subscription(sub=$sub, trial=$trial, appleInApp=$appleInApp, androidInApp=$androidInApp, isVipManufacturer=$isVipManufacturer, isFreemium=$freemium)"
    }


}
