/*
 * Composable lambda that renders a LabeledValue from its captured count, offset and label.
 */
package app.multiplayer.ui

import androidx.compose.runtime.Composable

class EventParamsLambda(private val count: Int, private val offset: Int, private val label: String, private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LabeledValue(count, offset, label)
    }
}
