package app.browse.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.browse.ui2.ChallengeChoiceScreen
import app.state.ApplicationState
import com.jalrilia.browse.BrowseViewModel
import navigation.NavigationController

/**
 * Content shown inside the animated challenge choice section.
 */
internal class BrowseAnimatedContent(
    private val viewModel: BrowseViewModel,
    private val onSelect: NavigationController,
    private val valueState: State<ApplicationState>,
    private val context: Context,
    private val isExpanded: MutableState<Boolean>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * The state value is read on every invocation, so a new ApplicationState recomposes this
     * content. RequestNotificationPermission is rebuilt each time; only the navigate callback is
     * remembered.
     */
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, i: Int) {
        val appState2 = valueState.value
        val requestNotificationPermission = RequestNotificationPermission(isExpanded, context, viewModel)
        composer.startReplaceableGroup(1552318539)
        val changed = composer.changed(onSelect)
        var navigateAction = composer.rememberedValue()
        // Remembered navigation callback, recreated only when the navigator changes
        if (changed || navigateAction === Composer.Empty) {
            navigateAction = NavigateAction(onSelect)
            composer.updateRememberedValue(navigateAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onNavigate = navigateAction as Function0<Unit>
        // This must pair with startReplaceableGroup above and must close before the screen call,
        // or the composer's group structure is left unbalanced.
        composer.endReplaceableGroup()
        ChallengeChoiceScreen.showChallengeChoices(
            viewModel.appState,
            appState2,
            requestNotificationPermission,
            onNavigate,
            composer,
            64,
        )
    }
}
