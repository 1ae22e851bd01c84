/*
 * Invoked as a composable, it passes its two resource ids as title and message to
 * TrainingLogActionButton.
 */
package me

import androidx.compose.runtime.Composable

class CardRecomposeLambda(
    val titleResId: Int,
    val valueResId: Int,
) {
    @Composable
    operator fun invoke() {
        TrainingLogActionButton(
            title = titleResId,
            message = valueResId,
        )
    }
}
