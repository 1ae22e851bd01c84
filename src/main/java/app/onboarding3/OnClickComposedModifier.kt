/*
 * Adds a click handler to a Modifier with no visual press indication. Using composed gives each
 * place the modifier is applied its own remembered interaction source and click lambda.
 */
package app.onboarding3

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.settings.tv.ActionDispatchLambda
import state.EventChannel

private class OnClickComposedModifier(val action: () -> Unit)  {

    fun modifier(modifier: Modifier) : Modifier =
        modifier.composed {
            val interactionSource = remember { EventChannel() }
            // Keyed on action, so the dispatch lambda is rebuilt only when a different action is
            // supplied.
            val onClick = remember(action) { ActionDispatchLambda(action, 1) }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
        }
}
