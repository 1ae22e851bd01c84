/*
 * Gson-mapped description of the peer in a handshake: its ip and a nested Browser record.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class OtherClient : Serializable {

    companion object {
        private const val serialVersionUID = 4927852631583989639L
    }

    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("browser")
    var browser: Browser? = null

    /**
     * Two clients are equal when ip and browser both match, the browser by Browser's own equals;
     * hashCode hashes the same two fields so the pair stays consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is OtherClient) {
            ip == other.ip && browser == other.browser
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(ip, browser)
    }

    override fun toString(): String {
        return "OtherClient{" +
                "ip='" + ip + '\'' +
                ", browser=" + browser +
                '}'
    }
}
