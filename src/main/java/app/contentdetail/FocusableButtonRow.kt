package app.contentdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import app.dimens.scaledSize
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlin.jvm.functions.Function2

/**
 * Clickable, focusable column whose background follows focus. The ranking state is passed to both
 * successView and loadingView.
 */
internal class FocusableButtonRow(
    private val focusRequester: FocusRequester,
    private val onFocusProperties: (FocusProperties) -> Unit,
    private val isFocusedState: MutableState<Boolean>,
    private val rankingState: UiState<Top3State>,
    private val enabled: Boolean,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // With unchanged input and a skipping composer, the column keeps its earlier output.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Padding precedes background in the chain, so the rounded background is inset by the
            // padding and not drawn under it.
            val focus = Modifier.padding(scaledSize(16, composer)).focusRequester(focusRequester)
            // Remembers the listener that mirrors the focus state.
            composer.startReplaceableGroup(-283612476)
            var next = composer.rememberedValue()
            val empty = Composer.Empty
            val focusedState = isFocusedState
            // The listener is remembered without keys. The setter built on first composition stays
            // even if a different isFocusedState is passed later.
            if (next == empty) {
                next = FocusedStateSetter(focusedState)
                composer.updateRememberedValue(next)
            }
            @Suppress("UNCHECKED_CAST")
            val onFocusChanged = next as (FocusState) -> Unit
            composer.endReplaceableGroup()
            // onFocusChanged sits before clickable so it observes the focus target that clickable
            // adds.
            val obj3 = focus.onFocusChanged(onFocusChanged).clickable(onClick = EmptyUnitAction)
            val shape = RoundedCornerShape(scaledSize(8, composer))
            // Reading focusedState.value here recomposes the row on every focus change and
            // switches between the two background colours.
            val focusedModifier = obj3.background(
                if (focusedState.value) Color.f else Color.j, shape
            ).focusProperties(onFocusProperties)
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(focusedModifier) as ComposableLambda
            // A UI-node applier is required before the column node is created.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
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
            val state = rankingState
            val showTitle = enabled
            // enabled is forwarded as RankingPanelContent's showTitle. composableLambda keeps that
            // instance stable across recompositions.
            idle.successView(state, composableLambda(composer, -1413016020, true, RankingPanelContent(state, showTitle)), composer, 48)
            // Both calls receive the same state, and each is given its own content.
            idle.loadingView(state, ContentDetailSingletons.previewContent, composer, 48)
            // Groups and the node close in the reverse order they were opened.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }


}
