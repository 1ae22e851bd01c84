package app.badge.details

import java.util.Locale

/** A duration in milliseconds as hours and minutes, e.g. 5_400_000 gives "1h30". */
fun formatMillisToHours(millis: Int): String {
    val minutes = millis / 60_000
    return String.format(Locale.US, "%dh%02d", minutes / 60, minutes % 60)
}
