/*
 * Click callback that takes no arguments and, when invoked, opens the content detail for the
 * all-content category through openContentDetail, handing it the content state, the sport state
 * and the navigator.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

/**
 * Opens the list of all content.
 */
internal class AllContentClickHandler(
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController,
) : Function0<Unit> {
    override fun invoke() {
        // The MutableState holders are passed themselves rather than their values, so nothing is
        // read when the handler is built.
        openContentDetail(contentState, navigator, sportState, JalriliaContentCategory.ALL_CONTENT)
    }
}
