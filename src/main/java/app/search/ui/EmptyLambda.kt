/*
 * A single shared instance for any place that needs a () -> Unit callback that does nothing.
 */
package app.search.ui

/**
 * No-op lambda.
 */
object EmptyLambda : () -> Unit {
    override fun invoke() = Unit
}
