/*
 * Composable callback that draws TrainingHeader's header whenever it is invoked in composition.
 */
package app.ui

import androidx.compose.runtime.Composable

class HeaderContentLambda(private val flags: Int) {
    @Composable
    operator fun invoke() {
        TrainingHeader.drawHeader()
    }
}
