/*
 * Gson wrapper holding one string under the JSON key "platform".
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class Platform(
    @SerializedName("platform")
    val platform: String
)
