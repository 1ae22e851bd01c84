package app.playlist.form

import D.M0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import compose.ComposeLayoutHelper
import app.compose.ComposableScopeEnd
import layout.ComposableScopeStart
import theme.LocalThemeColors
import ui.AuthorListItem
import kotlin.jvm.internal.Lambda

/**
 * Grid item that draws a full-width, theme-coloured row holding a spacer and a list item.
 * isEnabled picks which string resource labels it.
 */
class ButtonRowContent(
    val isEnabled: Boolean
) : Lambda<Unit>(3), (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // Skips only when Compose reports the inputs unchanged and the composer allows skipping.
        // Otherwise the whole row is emitted again.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val baseModifier = Modifier
            val paddedModifier = g_2.g(g_2.f(baseModifier, 1.0f), 72f)
            // Reading LocalThemeColors subscribes this item to it, so a theme change recomposes
            // the row with the new background.
            val color = composer.consume(LocalThemeColors).backgroundColor
            val modifierWithColor = paddedModifier.background(color, RectangleShape)
            val centerVertical = Alignment.CenterVertically

            // expanded row layout holding a spacer and the label item
            composer.startReplaceableGroup(693286680)

            val congruentRowMeasurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertical, composer)

            composer.startReplaceableGroup(-1323940314)

            val compositeKey = composer.compositeKeyHash
            val localMap = composer.currentCompositionLocalMap
            val nodeAppliedCallback = ComposeUiNode.Constructor
            val uiComposableFactory = modifierMaterializerOf(modifierWithColor)

            // Layout nodes can only be emitted into a UI applier. Any other applier ends in
            // invalidApplier.
            if (composer.applier is Applier<*>) {
                composer.startReusableNode()
                // A node is created only on first insertion. On recomposition the existing node is
                // reused and only updated.
                if (composer.inserting) {
                    composer.createNode(nodeAppliedCallback)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(congruentRowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)

                val cempositeKeyUpdater = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written on insertion or when it differs from the remembered one,
                // which avoids redundant node updates.
                if (composer.inserting || composer.rememberedValue() != compositeKey) {
                    ComposeLayoutHelper.setCompositeKeyHash(compositeKey, composer, compositeKey, cempositeKeyUpdater)
                }
                // Content emitted between this call and ComposableScopeEnd.end below becomes the
                // row's children, so the two calls must stay paired.
                ComposableScopeStart.start(
                    0,
                    uiComposableFactory,
                    SkippableUpdater<ComposeUiNode>(composer),
                    composer,
                    2058660585
                )
                M0_2.a(composer, g_2.g(baseModifier, 40f))

                // Resource id chosen by isEnabled, resolved to text through the composer on the
                // next line.
                val screenAtTop = if (isEnabled) 2132018664 else 2132018653
                val stickyRowDefaultIntPadding = K0.g_2.b(screenAtTop, composer)
                val padding = 16.dp
                val veryLargeTiledWidth = 8.dp
                // 16dp horizontal and 8dp vertical padding, in start, top, end, bottom order.
                val animatedInitialXOffset = PaddingValues(padding, veryLargeTiledWidth, padding, veryLargeTiledWidth)
                AuthorListItem(
                    text = stickyRowDefaultIntPadding,
                    modifier = null,
                    subtitle = null,
                    id = 0L,
                    contentPadding = animatedInitialXOffset,
                    titleStyle = null,
                    customContent = null,
                    showContent = false,
                    composer = composer,
                    `$changed` = 0x6000,
                    `$dirty` = 0xee
                )
                ComposableScopeEnd.end(composer)
            } else {
                invalidApplier()
            }
        }
    }
}
