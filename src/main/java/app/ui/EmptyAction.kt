/*
 * A function object that does nothing, used as UserProfileItem's default onClick.
 */
package app.ui

object EmptyAction : () -> Unit {
    override operator fun invoke() {}

    val EMPTY: EmptyAction get() = this
}
