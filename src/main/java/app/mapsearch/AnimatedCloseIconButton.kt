/*
 * Renders a close-icon button in an animated-visibility slot. Its click sets the passed Boolean
 * state to true.
 */
package app.mapsearch

import com.jalrilia.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.FocusableButton

internal class AnimatedCloseIconButton(
    private val favoriteState: MutableState<Boolean>,
): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke (scope: AnimatedVisibilityScope): Unit {
        // The click action is remembered with favoriteState as its key, so recompositions reuse
        // one handler until a different state object is passed.
        FocusableButton(iconRes = R.drawable.ic_mini_player_close, iconTint = MaterialTheme.colorScheme.onSecondaryContainer, backgroundColor = MaterialTheme.colorScheme.secondaryContainer, onClick = remember(favoriteState) { SetTrueAction(favoriteState) })
    }
}
