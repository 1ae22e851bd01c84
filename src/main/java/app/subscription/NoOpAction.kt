/*
 * A singleton no-argument function that does nothing when invoked.
 */
package app.subscription

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
