/*
 * Wraps a call to RankItem in a callable taking a Composer and an int. The wrapper reuses the
 * captured arguments and flag words so the same item can be invoked again with identical inputs.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import com.jalrilia.ranking.RankUIState

internal class RankItemLambda(
    private val enabled: Boolean,
    private val state: RankUIState,
    private val color: Color,
    private val content: @Composable RowScope.(Color) -> Unit,
    private val changedBits: Int,
    private val changedBits2: Int
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The lowest bit is set on the captured flags before they go through updateChangedFlags.
        // changedBits2 is passed on unchanged.
        val i: Int = changedBits or 1
        RankItem(
            enabled,
            state,
            color,
            content,
            composer,
            updateChangedFlags(i),
            changedBits2
        )
    }
}
