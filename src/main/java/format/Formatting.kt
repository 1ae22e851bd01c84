package format

import checksum.UnitFormatter

/** A duration in seconds with its unit, in minutes under an hour ("40 min", "1:20 h"). */
fun formatDuration(seconds: Number): String = UnitFormatter.getDurationStringAndUnit(seconds)

/** A distance in meters with its unit, in the user's unit system ("27.0 km"). */
fun formatDistance(meters: Number, decimals: Boolean): String = UnitFormatter.getDistanceStringAndUnit(meters, decimals)
