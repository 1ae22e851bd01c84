/*
 * Wraps a lambda that is itself callable, so calling it runs trigger; by default it does nothing.
 */
package feed.ui

@JvmInline
value class InvokeAction(val trigger: () -> Unit = {}) : () -> Unit by trigger
