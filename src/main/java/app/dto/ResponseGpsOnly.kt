package app.dto

import app.metrics.PageMeta
import com.jalrilia.content.MapModeObject
import d9.b_2

/**
 * Both fields may be null, so readers must handle missing data or meta.
 */
data class ResponseGpsOnly(
    @b_2("data") val data: ArrayList<MapModeObject>?,
    @b_2("meta") val meta: PageMeta?
)
