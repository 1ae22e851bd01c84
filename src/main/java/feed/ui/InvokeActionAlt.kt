/*
 * Wraps a lambda that is itself callable, so calling it runs action; by default it does nothing.
 */
package feed.ui

@JvmInline
value class InvokeActionAlt(val action: () -> Unit = {}) : () -> Unit by action
