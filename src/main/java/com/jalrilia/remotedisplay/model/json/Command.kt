/*
 * Request body sending a command string to the browser with the given id. Both values are required
 * and private.
 */
package com.jalrilia.remotedisplay.model.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Command(
    @SerializedName("browser_id")
    private val browserId: String,
    @SerializedName("command")
    private val command: String
) : Serializable
