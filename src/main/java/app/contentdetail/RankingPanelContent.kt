package app.contentdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import app.dimens.scaledSize
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlin.jvm.functions.Function3

/**
 * Wraps Top3RankingContent in a row with centred arrangement and bottom alignment. The content is
 * handed to UiState.Idle.successView together with rankingState.
 */
internal class RankingPanelContent(
    private val rankingState: UiState<Top3State>,
    private val showTitle: Boolean,
) : Function3<Top3State, Composer, Int, Unit> {

    override fun invoke(it: Top3State, composer: Composer, changed: Int) {
        // With unchanged input and a skipping composer, the row and its content keep their earlier
        // output.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The vertical padding of 16 goes through scaledSize, so it is not a raw dp value.
            val paddedModifier = Modifier.padding(vertical = scaledSize(16, composer))
            val arrangement = Arrangement.Center
            val alignment = Alignment.Bottom
            // Row wrapping the top 3 content.
            composer.startReplaceableGroup(693286680)
            val rowMeasurePolicy = rowMeasurePolicy(arrangement, alignment, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(paddedModifier) as ComposableLambda
            // A UI-node applier is required before the row node is created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // The node is created on insertion and reused on recomposition.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when the node is new or the hash has changed.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val idle = UiState.Idle
            // composableLambda keeps one instance under this key across recompositions and updates
            // its block, so a new showTitle reaches it. showTitle becomes Top3RankingContent's
            // isHighlighted.
            val content = composableLambda(composer, 1515923118, true, Top3RankingContent(showTitle))
            idle.successView(rankingState, content, composer, 48)
            // Groups and the node close in the reverse order they were opened.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
