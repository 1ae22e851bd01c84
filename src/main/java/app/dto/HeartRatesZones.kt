package app.dto

import com.jalrilia.api.helper.model.me.BpmPercent
import d9.b_2

/**
 * userZones is non-null, so every instance must carry a list, possibly empty.
 */
data class HeartRatesZones(
    @b_2("zone 1")
    val zone1: Int,
    @b_2("zone 2")
    val zone2: Int,
    @b_2("zone 3")
    val zone3: Int,
    @b_2("zone 4")
    val zone4: Int,
    @b_2("zone 5")
    val zone5: Int,
    @b_2("user_zones")
    val userZones: List<BpmPercent>
)
