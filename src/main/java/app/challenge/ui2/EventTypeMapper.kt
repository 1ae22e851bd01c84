/*
 * Maps each challenge EventType to the RankType it is ranked by; the when has no else branch, so a
 * new EventType needs a branch here.
 */
package app.challenge.ui2

import app.ranking.ui.RankType
import com.jalrilia.challenge.EventType

fun EventType.toEventCategory(): RankType = when (this) {
  // DEFAULT maps to DURATION rather than to a type of its own.
  EventType.DEFAULT -> RankType.DURATION
  EventType.DISTANCE -> RankType.DISTANCE
  EventType.ELEVATION -> RankType.ELEVATION
  EventType.ALL_VIDEOS -> RankType.VIDEOS
  EventType.DURATION_P24 -> RankType.COUNTRY
}
