/*
 * Gson model of heart-rate zones; the zone keys contain spaces ("zone 1"), so each annotation must
 * match them exactly, plus the user's own BpmPercent list.
 */
package app.dto

import com.jalrilia.api.helper.model.me.BpmPercent
import com.google.gson.annotations.SerializedName

data class HeartRatesZones(
    @SerializedName("zone 1")
    val zone1: Int,
    @SerializedName("zone 2")
    val zone2: Int,
    @SerializedName("zone 3")
    val zone3: Int,
    @SerializedName("zone 4")
    val zone4: Int,
    @SerializedName("zone 5")
    val zone5: Int,
    @SerializedName("user_zones")
    val userZones: List<BpmPercent>
)
