package app.challenge.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import app.contentdetails.TopBar
import com.jalrilia.contentdetails.ModalSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * Top bar for the modal with its menu hidden.
 */
internal class ModalDialogContent(
    private val navigator: NavigationController,
    private val selectedState: MutableState<ModalSelected>,
    private val scope: CoroutineScope,
    private val coordinator: ChallengeCoordinator
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        TopBar(
            navigator = navigator,
            onCategoryChange = object : () -> Unit {
                override fun invoke() {
                    // Selection switches to Options at once, while fetchData runs later, so
                    // Options may show before new data arrives.
                    selectedState.value = ModalSelected.Options
                    scope.launch { coordinator.fetchData() }
                }
            },
            showMenu = false
        )
    }
}
