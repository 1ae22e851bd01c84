/*
 * A no-argument callback that asks the navigation controller isVisible() and discards the answer.
 */
package app.profile

import navigation.NavigationController

class FlushAction(private val owner: NavigationController) : () -> Unit {
    override fun invoke() {
        owner.isVisible()
    }
}
