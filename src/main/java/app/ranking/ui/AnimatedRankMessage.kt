/*
 * Formats the held number into the rank_you_have_rank string and shows it as a single
 * AuthorListItem with 16 dp horizontal padding.
 */
package app.ranking.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.AuthorListItem

class AnimatedRankMessage(private val argument:Int) {
   /**
    * Callable only within an AnimatedVisibilityScope; the scope itself is not used in the body.
    */
   @Composable
    operator fun AnimatedVisibilityScope.invoke() {

val contentModifier = PaddingValues(horizontal = 16.dp)
    AuthorListItem(
        stringResource(R.string.rank_you_have_rank, argument),
        padding = contentModifier
    )



    }
}
