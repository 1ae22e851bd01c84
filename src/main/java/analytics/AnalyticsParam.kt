/*
 * A key with a value of any type, which toBundle turns into a Bundle entry.
 */
package analytics

internal data class AnalyticsParam(
    val key: String,
    val value: Any,
)
