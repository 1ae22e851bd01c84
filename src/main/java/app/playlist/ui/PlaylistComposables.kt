/*
 * Reusable lazy-list item bodies kept as top-level values, so every caller passes the same lambda
 * instance instead of building a new one on each recomposition.
 */
package app.playlist.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.jalrilia.R
import app.contentdetail.FocusableBox
import app.showall.filter.LoadingScreen
import app.ui.theme.LocalThemeColors

val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
    LoadingScreen(modifier = Modifier.fillMaxWidth())
}

/**
 * SrcIn keeps the drawable's shape but paints it in the theme accent; fillMaxHeight takes the
 * item's height constraint.
 */
val iconItemLambda: @Composable LazyItemScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.icon),
        contentDescription = null,
        modifier = Modifier.fillMaxHeight(),
        colorFilter = ColorFilter.tint(
            color = LocalThemeColors.current.accent,
            blendMode = BlendMode.SrcIn
        )
    )
}

/**
 * Emits LoadingScreen, then FocusableBox, and their arrangement depends on the lazy item's layout.
 */
val dividerItemLambda: @Composable LazyItemScope.() -> Unit = {
    LoadingScreen()
    FocusableBox()
}
