package app.contentdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import app.challenge.ui2.RankingList
import app.ranking.ui.RankType
import app.ranking.ui.Top3State
import app.ui.RankingRow
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import java.util.ArrayList
import kotlin.jvm.functions.Function3

/**
 * Lays out the top 3 list and the user's own rank as two weighted rows. isHighlighted goes to
 * both.
 */
internal class Top3RankingContent(
    private val isHighlighted: Boolean,
) : Function3<Top3State, Composer, Int, Unit> {

    override fun invoke(top3: Top3State, composer: Composer, changed: Int) {
        // When the incoming flags say nothing about top3, it is compared with the stored value and
        // the result is merged into dirty, so the skip check covers it.
        val dirty = if ((changed and 14) == 0) changed or (if (composer.changed(top3)) 4 else 2) else changed
        // With unchanged input and a skipping composer, both rows keep their earlier output.
        if ((dirty and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val rowScope = RowScopeInstance
            // First row: the top 3 list, taking two thirds of the width.
            val weighted: Modifier = with(rowScope) { Modifier.weight(2.0f, true) }
            composer.startReplaceableGroup(693286680)
            val horizontal = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(weighted) as ComposableLambda
            // These nodes need a UI-node applier, and any other applier is rejected before a node
            // is created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A node is created only on first insertion; recomposition reuses the existing one.
            if (composer.inserting) composer.createNode(factory)
            else composer.useNode()
            Updater<ComposeUiNode>(composer).set(horizontal, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written to the node only on insertion or when it changes, not on
            // every recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // The materializer applies the weight modifier to the node before its children are
            // emitted.
            materializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val rankings: List<RankObject>? = top3.listTop3
            val rankStates: ArrayList<RankUIState>?
            if (rankings != null) {
                rankStates = ArrayList(rankings.size)
                for (rankObject in rankings) {
                    rankStates.add(rankObject.toUiState())
                }
            } else {
                rankStates = null
            }
            val rankType = RankType.DURATION
            // The rank type is fixed to DURATION, and every callback passed here does nothing.
            RankingList(rankStates, isHighlighted, rankType, NoOpUnitAction, UserObjectNoOpConsumer, IntNoOpConsumer, composer, 224648, 0)
            // Groups and the node close in the reverse order they opened. A mismatch would corrupt
            // the slot table.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Second row: the user's own rank, taking the remaining third.
            val weighted2: Modifier = with(rowScope) { Modifier.weight(1.0f, true) }
            composer.startReplaceableGroup(693286680)
            val horizontal2 = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash2 = composer.compoundKeyHash
            val compositionLocalMap2 = composer.currentCompositionLocalMap
            val factory2 = ComposeUiNode.Constructor
            val materializer2 = modifierMaterializerOf(weighted2) as ComposableLambda
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory2)
            else composer.useNode()
            Updater<ComposeUiNode>(composer).set(horizontal2, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(compositionLocalMap2, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash2 = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash2) {
                composer.updateRememberedValue(compositeKeyHash2)
                composer.apply(compositeKeyHash2, setCompositeKeyHash2)
            }
            materializer2.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val myRank = top3.myRank
            // A missing own rank becomes a null state, and RankingRow receives it as is.
            val rankUIState: RankUIState? = myRank?.toUiState()
            RankingRow(isHighlighted, rankUIState, null, RankValueNoOpConsumer, composer, 3136, 4)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            // Closing must mirror the opening order, as in the first row.
            composer.endReplaceableGroup()
        }

    }
}
