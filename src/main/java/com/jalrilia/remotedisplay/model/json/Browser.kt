package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

/**
 * Every field is optional and starts null. features also starts null here, not as a Feature with
 * both flags true.
 */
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

    /**
     * Compares the six string fields. features is left out, so two browsers that differ only in
     * features are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val browser1 = o as Browser
        return ((device == browser1.device) && (deviceOs == browser1.deviceOs) && (browser == browser1.browser)
                && (browserVersion == browser1.browserVersion) && (ip == browser1.ip) && (browserId == browser1.browserId))
    }

    override fun hashCode(): Int {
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
     * Both flags default to true when built without arguments.
     */
    data class Feature(
        val discovery: Boolean = true,
        val challenge: Boolean = true
    ) : Serializable
}
