package app.ranking.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem

/**
 * Label inside an animated-visibility block. countState is read while drawing, so a new count
 * recomposes the label.
 */
internal class AnimatedCountLabel(
    private val countState: State<Int>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // The count both picks the plural form and fills its placeholder.
        AuthorListItem(
            pluralStringResource(R.string.ranking_label_count, countState.value, arrayOf(countState.value), composer),
            modifier =
                PaddingValues(horizontal = 16.dp),
            composer = composer,
            changed = 24576,
            trackingId = 238,
        )
    }
}
