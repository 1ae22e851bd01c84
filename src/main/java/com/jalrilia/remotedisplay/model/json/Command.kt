package com.jalrilia.remotedisplay.model.json

import java.io.Serializable

/**
 * Request body naming the target browser by browser_id and the command text.
 */
data class Command(
    @serialization.SerializedName("browser_id")
    private val browserId: String,
    @serialization.SerializedName("command")
    private val command: String
) : Serializable
