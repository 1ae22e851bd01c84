/*
 * Holds heart-rate settings: a mode, a rest bpm and six BpmPercent zones whose defaults step from
 * 50 to 100 in tens, with zone6 using -1.
 */
package app.heartrate

import com.jalrilia.api.helper.model.me.BpmPercent

data class HeartRateState(
    val mode: HeartRateMode = HeartRateMode.MAX_VALUE,
    val restBpm: Int = 0,
    val zone1: BpmPercent = BpmPercent(0, 50),
    val zone2: BpmPercent = BpmPercent(0, 60),
    val zone3: BpmPercent = BpmPercent(0, 70),
    val zone4: BpmPercent = BpmPercent(0, 80),
    val zone5: BpmPercent = BpmPercent(0, 90),
    val zone6: BpmPercent = BpmPercent(-1, 100),
)
