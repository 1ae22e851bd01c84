/*
 * Request body for checking a device's pairing. It carries the device id and name, type, user name
 * and avatar, browser id, app version and name, language, a map flag, and a units value. All
 * fields are private and read-only, so the object is only built and serialized. Because units sits
 * in the class body, the generated equals, hashCode and toString would ignore it. The hand-written
 * versions below cover all eleven fields.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckPair(
    @SerializedName("device_id")
    private val deviceId: String,
    @SerializedName("name")
    private val deviceName: String?,
    @SerializedName("type")
    private val type: String?,
    @SerializedName("username")
    private val userName: String?,
    @SerializedName("user_avatar_url")
    private val avatarUrl: String?,
    @SerializedName("browser_id")
    private val browserId: String?,
    @SerializedName("version_name")
    private val versionName: String?,
    @SerializedName("application_name")
    private val applicationName: String?,
    @SerializedName("lang")
    private val lang: String?,
    @SerializedName("is_osm")
    private val map: Boolean
) : Serializable {
    /**
     * Not a constructor parameter and never reassigned, so every request carries "metric".
     */
    @SerializedName("units")
    private val units: String? = "metric"

    // units is not a constructor property, so these are written out to include it
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Data classes are final, so this type check accepts only CheckPair instances.
        if (other !is CheckPair) return false

        if (deviceId != other.deviceId) return false
        if (deviceName != other.deviceName) return false
        if (type != other.type) return false
        if (userName != other.userName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (browserId != other.browserId) return false
        if (versionName != other.versionName) return false
        if (applicationName != other.applicationName) return false
        if (lang != other.lang) return false
        if (units != other.units) return false
        return map == other.map
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals, multiplying by 31 at each step. A null
        // field contributes 0 but still shifts the running value.
        var result = deviceId.hashCode()
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (browserId?.hashCode() ?: 0)
        result = 31 * result + (versionName?.hashCode() ?: 0)
        result = 31 * result + (applicationName?.hashCode() ?: 0)
        result = 31 * result + (lang?.hashCode() ?: 0)
        result = 31 * result + (units?.hashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + map.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every field, units included, in data-class style.
        return "CheckPair(deviceId=$deviceId, deviceName=$deviceName, type=$type, userName=$userName, " +
                "avatarUrl=$avatarUrl, browserId=$browserId, versionName=$versionName, " +
                "applicationName=$applicationName, lang=$lang, units=$units, map=$map)"
    }
}
