package com.jalrilia.remotedisplay.model.json

import java.io.Serializable

/**
 * Request body that unlinks one browser_id from one device_id.
 */
data class Dissociate(
    @serialization.SerializedName("device_id")
    private val deviceId: String,
    @serialization.SerializedName("browser_id")
    private val browserId: String
) : Serializable
