/*
 * Paged Gson response pairing map-mode items under "data" with paging info under "meta"; both
 * nullable.
 */
package app.dto

import app.metrics.PageMeta
import com.jalrilia.content.MapModeObject
import com.google.gson.annotations.SerializedName

data class ResponseGpsOnly(
    @SerializedName("data") val data: ArrayList<MapModeObject>?,
    @SerializedName("meta") val meta: PageMeta?
)
