/*
 * Gson maps the JSON keys top and me; me may be null.
 */
package app.ranking.ui

import com.google.gson.annotations.SerializedName
import com.jalrilia.ranking.RankObject

data class RankTop3(
    @SerializedName("top") val listTop3: List<RankObject>,
    @SerializedName("me") val myRank: RankObject?
)
