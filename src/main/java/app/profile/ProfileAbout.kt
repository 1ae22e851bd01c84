/*
 * Gson-mapped profile details: each field is bound to the JSON key of the same name and defaults
 * to null, and birthdate is parsed with the Gson instance's date handling.
 */
package app.profile

import com.jalrilia.UserGender
import com.jalrilia.common.Country
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ProfileAbout(
    @SerializedName("username") val username: String? = null,
    @SerializedName("fullName") val fullName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("gender") val gender: UserGender? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("weight") val weight: Int? = null,
    @SerializedName("birthdate") val birthdate: Date? = null,
    @SerializedName("country") val country: Country? = null,
)
