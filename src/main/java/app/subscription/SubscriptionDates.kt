package app.subscription

/**
 * Whether a purchase's end date (Unix seconds, as the backend sends it) is still ahead, so that
 * the purchase has not ended yet. No purchase (null), an unreadable date or a date already passed
 * answer false: only a running purchase or trial opens content.
 */
fun String?.isMissingEndDate(): Boolean {
    val endSeconds = this?.trim()?.toLongOrNull() ?: return false
    return endSeconds * 1000 > System.currentTimeMillis()
}
