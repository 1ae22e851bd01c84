/*
 * Action that sets the given Boolean state to true on every invocation.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState

internal class SetTrueAction(
    private val trueState: MutableState<Boolean>,
): () -> Unit {
    override fun invoke(): Unit {
        trueState.value = true
    }
}
