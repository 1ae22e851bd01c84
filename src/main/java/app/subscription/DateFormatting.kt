package app.subscription

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads and writes the backend's subscription dates (yyyy-MM-dd, as in "enDate").
 */
object DateFormatting {

    private const val BACKEND_PATTERN = "yyyy-MM-dd"

    /** The date a backend string names; null for none or an unreadable one. */
    fun parse(value: String?): Date? {
        if (value.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(BACKEND_PATTERN, Locale.US).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /** The date in the given pattern (the backend's when null); an empty string for no date. */
    fun format(pattern: String?, date: Date?): String {
        if (date == null) return ""
        return SimpleDateFormat(pattern ?: BACKEND_PATTERN, Locale.getDefault()).format(date)
    }
}
