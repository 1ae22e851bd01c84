/*
 * A second empty handler, separate from NoOpAction, that does nothing when called.
 */
package app.onboarding3

internal val AlternateNoOpAction: () -> Unit = { }
