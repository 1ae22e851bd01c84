/*
 * Wraps a no-argument lambda as a function object, so invoking the instance just runs that lambda.
 */
package app.ui

class ActionInvoker(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
