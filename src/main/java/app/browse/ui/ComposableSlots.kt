/*
 * Keeps ready-made @Composable content lambdas in a singleton object, so each slot is built once,
 * on first access to the object, and every later read returns that same lambda instance. Callers
 * pass a slot to a layout as its content. Most slots draw either nothing or a section header at a
 * fixed CardSize; a few draw a loading skeleton or indicator, and one draws a full category card.
 */
package app.browse.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.CardSize
import app.ui.LoadingSkeleton
import app.ui.CategoryContentCard
import app.ui.showSectionHeader
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.training.JalriliaContentCategory

/**
 * ═══════════════════════════════════════════════════════════════════════════════
 * ComposableSlots.kt — shared @Composable lambdas
 *
 * Each slot is a single @Composable lambda instance that callers pass as content.
 * ═══════════════════════════════════════════════════════════════════════════════
 */

object ComposableSlots {

    /**
     * The AnimatedVisibilityScope receiver means this slot can only be invoked where that scope is
     * available, such as inside AnimatedVisibility content. The title is looked up through
     * stringResource on each composition, and the card height is fixed at 500f.
     */
    val mapModeSlot: @Composable AnimatedVisibilityScope.() -> Unit = {
        CategoryContentCard(
            contentType = ContentType.MAP_MODE,
            category = JalriliaContentCategory.ALL_CONTENT,
            title = stringResource(R.string.training),
            height = 500f,
        )
    }

    /**
     * An empty body emits no UI, so this slot fills its position but renders nothing. The same
     * holds for every other slot written as an empty lambda.
     */
    val progressSlot: @Composable () -> Unit = {  }

    val headerSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val footerSlot: @Composable () -> Unit = {  }

    val toolbarSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val sidebarSlot: @Composable () -> Unit = {  }

    val titleSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val subtitleSlot: @Composable () -> Unit = {  }

    val actionSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val bannerSlot: @Composable () -> Unit = {  }

    val clipSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val cardSlot: @Composable () -> Unit = {  }

    val tileSlot: @Composable () -> Unit = {  }

    val rowSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    /**
     * The grid header uses CardSize.SMALL and the menu header uses CardSize.TOP10. The other
     * header slots pass LARGE or take the default size of showSectionHeader.
     */
    val gridSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.SMALL) }

    val panelSlot: @Composable () -> Unit = {  showLoadingIndicator() }

    val dialogSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val menuSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.TOP10) }

    val iconSlot: @Composable () -> Unit = {  }

    val labelSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val buttonSlot: @Composable () -> Unit = {  }

    val inputSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val switchSlot: @Composable () -> Unit = {  }

    val chipSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    val sliderSlot: @Composable () -> Unit = {  }

    val listItemSlot: @Composable () -> Unit = {  }

    val dividerSlot: @Composable () -> Unit = {  }

    val scrollSlot: @Composable () -> Unit = {  showSectionHeader(CardSize.LARGE) }

    /**
     * The tab and badge slots draw LoadingSkeleton instead of a header.
     */
    val tabSlot: @Composable () -> Unit = {  LoadingSkeleton() }

    val badgeSlot: @Composable () -> Unit = {  LoadingSkeleton() }

    val avatarSlot: @Composable () -> Unit = {  }

    val progressBarSlot: @Composable () -> Unit = {  showSectionHeader() }

    // Receives an index that is not used.
    val spacerSlot: @Composable (Int) -> Unit = {  }

    /**
     * Like progressBarSlot and overlaySlot, this slot calls showSectionHeader with no argument, so
     * its size comes from that function's default.
     */
    val hintSlot: @Composable () -> Unit = {  showSectionHeader() }

    val snackbarSlot: @Composable () -> Unit = {  }

    val overlaySlot: @Composable () -> Unit = {  showSectionHeader() }
}
