/*
 * Describes one connected browser: device, operating system, browser name and version, IP, id, and
 * a set of feature flags. Every property is mutable and nullable, so Gson or callers can fill them
 * in any order. Equality and hashing use the six string fields but not features. Two browsers that
 * differ only in their flags therefore count as the same.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class Browser : Serializable {
    @SerializedName("device")
    var device: String? = null

    @SerializedName("device_os")
    var deviceOs: String? = null

    @SerializedName("browser")
    var browser: String? = null

    @SerializedName("browser_version")
    var browserVersion: String? = null

    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("browser_id")
    var browserId: String? = null

    @SerializedName("features")
    var features: Feature? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Comparing javaClass exactly means a subclass instance is never equal to a Browser.
        if (o == null || javaClass != o.javaClass) return false
        val other = o as Browser
        return ((device == other.device) && (deviceOs == other.deviceOs) && (browser == other.browser)
                && (browserVersion == other.browserVersion) && (ip == other.ip) && (browserId == other.browserId))
    }

    override fun hashCode(): Int {
        // Covers the same six fields as equals, so equal browsers hash alike.
        return Objects.hash(device, deviceOs, browser, browserVersion, ip, browserId)
    }

    override fun toString(): String {
        return "Browser{" +
                "device='" + device + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", browser='" + browser + '\'' +
                ", browserVersion='" + browserVersion + '\'' +
                ", ip='" + ip + '\'' +
                ", browserId='" + browserId + '\'' +
                '}'
    }

    companion object {
        private val serialVersionUID = 9213500738161346099L
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson therefore
     * leaves any flag missing from the JSON at true.
     */
    data class Feature(
        val discovery: Boolean = true,
        val challenge: Boolean = true
    ) : Serializable
}
