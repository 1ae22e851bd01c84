/*
 * Formats epoch milliseconds as the context's locale date format, optionally followed by its time
 * format.
 */
package app.metrics

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

object DateTimeFormatting {
    fun formatDateTime(
        context: Context,
        millis: Long,
        isList: Boolean
    ): String {
        val date = Date(millis)

        val dateFormat = DateFormat.getDateFormat(context)
        val timeFormat = DateFormat.getTimeFormat(context)
        // Unless isList is set, the time is left out for hours 0 and 23
        val time =
            when {
                isList -> " " + timeFormat.format(date)
                // Example: 23:30 outside a list prints only the date, while 12:15 prints date and
                // time; Date.hours uses the default time zone.
                date.hours == 0 || date.hours == 23 -> ""
                else -> " " + timeFormat.format(date)
            }

        return dateFormat.format(date) + time
    }
}
