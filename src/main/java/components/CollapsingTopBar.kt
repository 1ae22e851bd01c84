/*
 * Passes every parameter straight to Material 3's MediumTopAppBar and adds no navigation icon or
 * actions, so the caller owns the scroll behavior and the insets.
 */
package components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** A top bar that collapses from expandedHeight to collapsedHeight as the content scrolls. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollapsingTopBar(
    expandedHeight: Dp,
    collapsedHeight: Dp,
    windowInsets: WindowInsets,
    scrollBehavior: TopAppBarScrollBehavior,
    title: @Composable () -> Unit,
) {
    // The bar only collapses if this same scrollBehavior's nestedScrollConnection is attached to
    // the scrolling content.
    MediumTopAppBar(
        title = title,
        collapsedHeight = collapsedHeight,
        expandedHeight = expandedHeight,
        windowInsets = windowInsets,
        scrollBehavior = scrollBehavior,
    )
}
