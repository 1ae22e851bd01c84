/*
 * Sets the wrapped MutableState to true each time it is invoked.
 */
package app.heartrate

import androidx.compose.runtime.MutableState

class EnableFlagAction(private val flag: MutableState<Boolean>) : Function0<Unit?> {
    override fun invoke() {
        flag.value = true
    }
}
