package app.subscription

/**
 * Builds the short description keys of the subscription records from their parts.
 */
object CommandHelper {

    /** The given parts as a list; none given is an empty list. */
    fun defaultParts(parts: Array<out String?>?): List<String?> = parts?.toList() ?: emptyList()

    /** The parts that are not null, joined with the separator (none when it is null). */
    fun concatAllNonNull(separator: String?, parts: List<String?>): String =
        parts.filterNotNull().joinToString(separator ?: "")
}
