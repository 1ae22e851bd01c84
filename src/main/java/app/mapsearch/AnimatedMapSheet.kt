/*
 * Draws the selected training as a card in an animated-visibility slot. The selection comes from a
 * shared state holder, and the card's click is handled by a TrainingStateClickHandler built with
 * the view model, navigation controller and sport state.
 */
package app.mapsearch

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.CardSize
import app.ui.showItemCard
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

/**
 * Shows the MAP-sized card of the selected training, if there is one.
 * Tapping the card opens that training.
 */
class AnimatedMapSheet(
    private val trainingStateHolder: MutableState<TrainingState?>,
    private val viewModel: MapSearchViewModel,
    private val callback: NavigationController,
    private val sportState: MutableState<JalriliaSport>,
): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke (scope: AnimatedVisibilityScope): Unit {
        // Reading value during composition subscribes this slot to the holder, so a new selection
        // redraws it. A null selection draws nothing.
        val selected = trainingStateHolder.value
        selected?.let { selected ->
            showItemCard(
                type = CardSize.MAP.reporter,
                item = selected,
                onClick = TrainingStateClickHandler(viewModel, selected, callback, sportState)
            )
        }
    }
}
