/*
 * Wraps a no-argument callback in a class that invokes it by delegation.
 */
package app.challenge.ui3

class ClickAction(val action: () -> Unit): () -> Unit by action
