/*
 * Shared empty click handler that has no effect when called.
 */
package app.onboarding3

internal val NoOpAction: () -> Unit = { }
