package app.subscription

import com.google.gson.annotations.SerializedName

/**
 * The Google Play subscription that the backend holds for the user (android_in_app of
 * SubscriptionContainer): its end date (Unix seconds, as a string) and its plan type, the key of
 * one of the application's products (e.g. "monthly").
 */
data class AndroidInApp(
    @SerializedName("endDateUnixTimestamp")
    val endDateUnixTimestamp: String? = null,

    @SerializedName("type")
    val type: String? = null
) {
    /** The line SubscriptionContainer.summarize reports after its label. */
    val key: String get() = " type=$type, endDateUnixTimestamp=$endDateUnixTimestamp"
}
