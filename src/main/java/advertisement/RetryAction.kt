/*
 * No-argument callback whose every call invokes isEnabled on the navigation controller.
 */
package advertisement

import navigation.NavigationController

class RetryAction(private val host: NavigationController): () -> Unit {
  override fun invoke() {
    host.isEnabled()
  }
}
