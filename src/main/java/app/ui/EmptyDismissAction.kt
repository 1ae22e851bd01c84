/*
 * A function object that does nothing, used as UserProfileItem's default onDismiss.
 */
package app.ui

object EmptyDismissAction : () -> Unit {
    override fun invoke() {}
}
