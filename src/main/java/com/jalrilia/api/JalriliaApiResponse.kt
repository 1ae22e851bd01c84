package com.jalrilia.api

import androidx.annotation.Keep
import app.metrics.PageMeta
import com.jalrilia.equipment.UnlockedPlaylist
import d9.b_2

/**
 * meta and unlockedPlaylist are nullable, so callers must handle responses without them.
 */
@Keep
open class JalriliaApiResponse<out T>(
    @b_2("data") val data: T,
    @b_2("meta") val meta: PageMeta?,
    @b_2("unlocked_content") val unlockedPlaylist: List<UnlockedPlaylist>?,
)
