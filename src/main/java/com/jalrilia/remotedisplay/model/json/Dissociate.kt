/*
 * Request body that unlinks the given device from the given browser. Both ids are required.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Dissociate(
    @SerializedName("device_id")
    private val deviceId: String,
    @SerializedName("browser_id")
    private val browserId: String
) : Serializable
