/*
 * Reply to a dissociation with success, a private error text and a code. It mirrors
 * CheckPairResponse field for field.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DissociateResponse  : Serializable {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    private var error: String? = null

    @SerializedName("code")
    var code: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DissociateResponse) return false

        if (success != other.success) return false
        if (error != other.error) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds success, then error (0 when null), then code, each step times 31. For example,
        // false with a null error and code 0 gives 1237·31·31 = 1188757.
        var result = success.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + code
        return result
    }


    override fun toString(): String {
        return "DissociateResponse(success=$success, error=$error, code=$code)"
    }


}
