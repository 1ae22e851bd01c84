package formatting

/**
 * Writes a whole number followed by its suffix, with no space between: a unit ("42" and "s" give
 * "42s") or the rest of a date ("2026" and "-01-01" give "2026-01-01").
 */
object NumberFormatter {
    fun withSuffix(value: Int, suffix: String): String = "$value$suffix"

    fun format(value: Int, suffix: String): String = withSuffix(value, suffix)
}
