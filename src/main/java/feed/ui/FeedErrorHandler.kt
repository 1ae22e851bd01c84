/*
 * Error callback for the feed that ignores the throwable, so failures add no rows.
 */
package feed.ui

object FeedErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
