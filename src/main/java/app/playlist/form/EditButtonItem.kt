package app.playlist.form

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import kotlin.jvm.internal.Lambda
import app.ui.CardSize
import ui.showItemCard

class EditButtonItem(
    val state: TrainingState,
    val videoState: MutableIntState,
    val isPlayingState: MutableState<Boolean>
) : Lambda<Unit>(3), (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val cardSize = CardSize.EDIT
            // The handler is remembered so each recomposition passes the same instance unless a
            // state holder differs from the last composition.
            composer.startReplaceableGroup(141644880)
            val changedFlag = composer.changed(videoState)
            val inserting = composer.changed(isPlayingState)
            val onStateChanged = changedFlag or inserting
            var rememberedValue = composer.rememberedValue()

            // Composer.Empty means nothing was remembered yet, i.e. the first composition of this
            // item.
            if (onStateChanged || rememberedValue === Composer.Empty) {
                rememberedValue = VideoStateHandler(
                    videoState = videoState,
                    isPlayingState = isPlayingState
                )
                composer.updateRememberedValue(rememberedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onVideoSelected = rememberedValue as (TrainingState) -> Unit
            composer.endReplaceableGroup()
            // Passing a stable handler instance lets showItemCard skip recomposition when nothing
            // else changed.
            showItemCard(
                null,
                cardSize,
                state,
                0,
                false,
                false,
                onVideoSelected,
                composer,
                25136,
                41
            )
        }

    }
}
