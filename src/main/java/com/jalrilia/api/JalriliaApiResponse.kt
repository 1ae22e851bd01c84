/*
 * Generic envelope that Gson fills from the data, meta and unlocked_content keys of each API
 * reply.
 */
package com.jalrilia.api

import androidx.annotation.Keep
import app.metrics.PageMeta
import com.jalrilia.equipment.UnlockedPlaylist
import com.google.gson.annotations.SerializedName

@Keep
open class JalriliaApiResponse<out T>(
    @SerializedName("data") val data: T,
    @SerializedName("meta") val meta: PageMeta?,
    @SerializedName("unlocked_content") val unlockedPlaylist: List<UnlockedPlaylist>?,
)
