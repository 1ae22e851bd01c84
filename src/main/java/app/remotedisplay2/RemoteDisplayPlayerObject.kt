/*
 * Holds one player's state as a Gson-mapped record, with each field bound to a snake_case JSON key
 * through SerializedName, and implements Serializable so the whole object can be passed along.
 * Equality, hashing and the text form are written out by hand over all twelve fields, so adding or
 * removing a field means changing all three methods together.
 */
package app.remotedisplay2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemoteDisplayPlayerObject(
    @field:SerializedName("username") private val userName: String,
    @field:SerializedName("power") private val power: Int?,
    @field:SerializedName("distance") private val distance: Int,
    @field:SerializedName("lat") private val lat: String?,
    @field:SerializedName("lng") private val lng: String?,
    @field:SerializedName("avatar_url") private val avatarUrl: String,
    @field:SerializedName("has_finished") private val hasFinished: Boolean,
    @field:SerializedName("final_time") private val finalTime: Int,
    @field:SerializedName("type") private val type: String?,
    @field:SerializedName("cadence") private val cadence: Int,
    @field:SerializedName("speed") private val speed: Float,
    @field:SerializedName("is_slipstream_active") private val isSlipstreamActive: Boolean
) : Serializable {

    /**
     * Builds a local entry: id goes to userName, name to lat, url to lng and prefix to avatarUrl,
     * while type is "LOCAL" and every number and flag is zero or false.
     */
    constructor(id: String, name: String, url: String, prefix: String) : this(
        id, 0, 0, name, url, prefix, false, 0, "LOCAL", 0, 0f, false
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteDisplayPlayerObject) return false

        // speed is compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // which matches the bit-based Float hashCode used below and keeps equal objects hashing
        // alike.
        return userName == other.userName &&
                power == other.power &&
                distance == other.distance &&
                lat == other.lat &&
                lng == other.lng &&
                avatarUrl == other.avatarUrl &&
                hasFinished == other.hasFinished &&
                finalTime == other.finalTime &&
                type == other.type &&
                cadence == other.cadence &&
                java.lang.Float.compare(speed, other.speed) == 0 &&
                isSlipstreamActive == other.isSlipstreamActive
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        // A null power hashes like a power of 0, so the two collide but stay consistent with
        // equals.
        result = 31 * result + (power ?: 0)
        result = 31 * result + distance
        result = 31 * result + (lat?.hashCode() ?: 0)
        result = 31 * result + (lng?.hashCode() ?: 0)
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + hasFinished.hashCode()
        result = 31 * result + finalTime
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + cadence
        result = 31 * result + speed.hashCode()
        result = 31 * result + isSlipstreamActive.hashCode()
        return result
    }

    /**
     * Nullable fields print as "null", so a missing power and a power of 0 can be told apart here
     * even though they hash the same.
     */
    override fun toString(): String = buildString {
        append("RemoteDisplayPlayerObject(userName=").append(userName)
        append(", power=").append(power)
        append(", distance=").append(distance)
        append(", lat=").append(lat)
        append(", lng=").append(lng)
        append(", avatarUrl=").append(avatarUrl)
        append(", hasFinished=").append(hasFinished)
        append(", finalTime=").append(finalTime)
        append(", type=").append(type)
        append(", cadence=").append(cadence)
        append(", speed=").append(speed)
        append(", isSlipstreamActive=").append(isSlipstreamActive)
        append(")")
    }
}
