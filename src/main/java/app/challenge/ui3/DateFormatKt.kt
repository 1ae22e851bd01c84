/*
 * Formats values for display: a zero-padded duration, and a date whose pattern gets shorter the
 * closer the date is to now.
 */
package app.challenge.ui3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun formatDuration(duration: Long): String {
  // Only pads up to two characters: 5 becomes "05", while 123 and -5 stay unchanged.
  return duration.toString().padStart(2, '0')
}

/**
 * A non-null format replaces the pattern in all three branches, so the today and same-year checks
 * then have no effect on the output.
 */
fun formatDateTime(format: String? = null, date: Date): String {
  val eventCalendar = Calendar.getInstance().apply { time = date }
  val nowCalendar = Calendar.getInstance()
  // The day is compared in the default time zone used by Calendar.getInstance().
  val isToday =
    eventCalendar[Calendar.YEAR] == nowCalendar[Calendar.YEAR] &&
    eventCalendar[Calendar.MONTH] == nowCalendar[Calendar.MONTH] &&
    eventCalendar[Calendar.DAY_OF_MONTH] == nowCalendar[Calendar.DAY_OF_MONTH]
  return if (isToday) {
    SimpleDateFormat(format ?: "HH'h'mm", Locale.getDefault()).format(date)
  } else {
    val eventYear = eventCalendar[Calendar.YEAR]
    val nowYear = nowCalendar[Calendar.YEAR]
    if (eventYear == nowYear) {
      SimpleDateFormat(format ?: "dd/MM HH'h'mm", Locale.getDefault()).format(date)
    } else {
      SimpleDateFormat(format ?: "dd/MM/yyyy HH'h'mm", Locale.getDefault()).format(date)
    }
  }
}
