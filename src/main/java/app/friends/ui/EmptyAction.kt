/*
 * Defines a shared no-op lambda for callbacks that should do nothing.
 */
package app.friends.ui

val EmptyAction = {}
