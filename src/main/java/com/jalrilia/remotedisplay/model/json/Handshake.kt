/*
 * Opening message that introduces a device over a web socket. It holds the device and socket ids,
 * display name, device type, user name and avatar, app version and name, language, a map flag and
 * units. The constructor only passes values to the init block, which copies them into private
 * nullable fields. units is left at "metric". equals compares every field, while hashCode uses
 * only the socket id, name and type.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class Handshake(
    deviceId: String?, webSocketId: String?, name: String?, mobile: String?,
    userName: String?, avatarUrl: String?, versionName: String?, applicationName: String?, lang: String?, map: Boolean
) : Serializable {
    /**
     * Every field starts at null or false and is overwritten in init. These defaults exist only
     * for the moment before init runs.
     */
    @SerializedName("device_id")
    private var deviceId: String? = null

    @SerializedName("web_id")
    private var webSocketId: String? = null

    @SerializedName("name")
    private var name: String? = null

    /**
     * The Kotlin name mobile is sent under the JSON key type.
     */
    @SerializedName("type")
    private var mobile: String? = null

    @SerializedName("username")
    private var userName: String? = null

    @SerializedName("user_avatar_url")
    private var avatarUrl: String? = null

    @SerializedName("version_name")
    private var versionName: String? = null

    @SerializedName("application_name")
    private var applicationName: String? = null

    @SerializedName("lang")
    private var lang: String? = null

    /**
     * Neither a constructor parameter nor set in init, so it stays "metric".
     */
    @SerializedName("units")
    private var units: String? = "metric"

    @SerializedName("is_osm")
    private var map: Boolean = false

    /**
     * Property initializers and init blocks run in the order they appear. This block comes after
     * the field defaults, so its values replace them.
     */
    init {
        this.deviceId = deviceId
        this.webSocketId = webSocketId
        this.name = name
        this.mobile = mobile
        this.versionName = versionName
        this.applicationName = applicationName
        this.lang = lang
        this.userName = userName
        this.map = map
        this.avatarUrl = avatarUrl
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val handshake = o as Handshake
        // Compares all eleven fields, units and map included.
        return ((webSocketId == handshake.webSocketId) && (name == handshake.name) && (mobile == handshake.mobile)
                && (deviceId == handshake.deviceId) && (versionName == handshake.versionName)
                && (applicationName == handshake.applicationName) && (units == handshake.units)
                && (lang == handshake.lang) && (userName == handshake.userName) && (map == handshake.map)
                && (avatarUrl == handshake.avatarUrl))
    }

    override fun hashCode(): Int {
        // Uses three of the fields that equals checks, so equal handshakes still hash alike.
        // Handshakes that differ only in other fields share a hash.
        return Objects.hash(webSocketId, name, mobile)
    }

    override fun toString(): String {
        // map is printed inside quotes like the string fields.
        return "Handshake{" +
                "webSocketId='" + webSocketId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", applicationName='" + applicationName + '\'' +
                ", lang='" + lang + '\'' +
                ", units='" + units + '\'' +
                ", map='" + map + '\'' +
                '}'
    }

    companion object {
        /**
         * Fixes the Java serialization stream identifier for this class.
         */
        private const val serialVersionUID = -116999893594644127L
    }
}
