package app.subscription

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so a missing JSON key leaves them null.
 */
data class Trial(
    @SerializedName("enDate")
    private val enDate : String? = null,

    @SerializedName("endDateUnixTimestamp")
    val endDateUnixTimestamp : String? = null
) {
    // Built from null inputs, independent of the parsed dates
    val formattedEndDate: String = DateFormatting.format(null, DateFormatting.parse(null))
}
