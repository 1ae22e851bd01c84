/*
 * Wraps a lambda that is itself callable, so calling it runs behave; by default it does nothing.
 */
package feed.ui

@JvmInline
value class NoOpAction(val behave: () -> Unit = {}) : () -> Unit by behave
