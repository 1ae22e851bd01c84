/*
 * A no-argument callback whose invocation calls isVisible on the held navigation controller.
 */
package profile.activities.ui

import navigation.NavigationController

internal class NavigateBackCallback(private val navigator: NavigationController) : () -> Unit {
    override fun invoke() {
        navigator.isVisible()
    }
}
