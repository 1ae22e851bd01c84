package com.jalrilia.remotedisplay.model.json

import java.io.Serializable

/**
 * All fields are private; outside code sees them only through equals, hashCode and toString.
 */
data class DisconnectResponse(
    @serialization.SerializedName("success")
    private var success: Boolean,
    @serialization.SerializedName("error")
    private var error: String?,
    @serialization.SerializedName("code")
    private var code: Int,
) : Serializable
