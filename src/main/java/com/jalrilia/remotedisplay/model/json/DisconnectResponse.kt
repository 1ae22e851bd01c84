/*
 * Reply to a disconnect. The generated equals and hashCode cover success, error and code, all of
 * which are private.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DisconnectResponse(
    @SerializedName("success")
    private var success: Boolean,
    @SerializedName("error")
    private var error: String?,
    @SerializedName("code")
    private var code: Int,
) : Serializable
