/*
 * Request body naming the device to disconnect by its required id.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Disconnect(
    @SerializedName("device_id")
    private val deviceId: String,
) : Serializable
