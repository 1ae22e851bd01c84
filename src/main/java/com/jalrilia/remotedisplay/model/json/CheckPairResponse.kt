/*
 * Reply to a pairing check: numeric code, success flag and an error text. The error is private, so
 * callers see it only through toString. Equality and hashing cover all three fields.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CheckPairResponse : Serializable {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    private var error: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckPairResponse) return false

        if (success != other.success) return false
        if (error != other.error) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, success true, null error and code 200 gives 1231, then 31·1231 = 38161,
        // then 31·38161 + 200 = 1183191.
        var result = success.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + code
        return result
    }

    override fun toString(): String {
        return "CheckPairResponse(success=$success, error=$error, code=$code)"
    }

}
