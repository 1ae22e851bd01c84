/*
 * Opens the following list when invoked. Because it is a plain () -> Unit, it can be handed
 * straight to a click handler. The shared openContentDetail helper receives the content and sport
 * state holders, the navigator and the FOLLOWING category.
 */
package app.browse.ui

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/** Opens the following content list. */
internal class FollowingOpenAction(
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : () -> Unit {
    override fun invoke() {
        openContentDetail(
            contentState = contentState,
            navigator = navigator,
            sportState = sportState,
            category = JalriliaContentCategory.FOLLOWING
        )
    }
}
