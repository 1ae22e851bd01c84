package app.subscription

import com.google.gson.annotations.SerializedName

/**
 * The App Store subscription that the backend holds for the user (apple_in_app of
 * SubscriptionContainer): its end date (Unix seconds, as a string) and its plan type.
 */
data class AppleInApp(
    @SerializedName("endDateUnixTimestamp")
    val endDateUnixTimestamp: String? = null,

    @SerializedName("type")
    val type: String? = null
) {
    /** The line SubscriptionContainer.summarize reports after its label. */
    val key: String get() = " type=$type, endDateUnixTimestamp=$endDateUnixTimestamp"
}
